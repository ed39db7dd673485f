/*
 * Shows a single reusable popup cloud over a map marker and fills it with the details of one map
 * point. The cloud group is created once from the cloud layout and lifted above its marker. Each
 * showCloud attaches the group to the marker and then runs the binder. The binder rebuilds the
 * name row and one row per action each time. Taps on the name or on an action row are passed to
 * onActionSelected, so this class only displays the cloud and forwards taps.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.android_map_engine.cloud.CloudBinder
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.android_map_engine.cloud.CloudGroup
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.map_engine.marker.Marker
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction

internal class MapPointCloud(
    val mapView: MapboxView,
    val onActionSelected: (MapPointAction) -> Unit,
) {

    private val context: Context = mapView.context

    private val cloudContainer: CloudContainer = mapView.cloudContainer

    /**
     * Runs again for each shown point on the same views, so it first clears the action rows left
     * from the previous point.
     */
    private val binder = object : CloudBinder<MapPoint> {
        override fun bind(entity: MapPoint, cloudGroup: CloudGroup) {
            val actionContainer =
                cloudGroup.containerView.findViewById<LinearLayout>(R.id.map_point_action_container)
            actionContainer.removeAllViews()


            cloudGroup.containerView.findViewById<TextView>(R.id.poi_name)
                .apply {
                    // A POI hides the name row. A Treespot place shows its name, and a tap asks
                    // for that place's details by id.
                    when (entity) {
                        is MapPoint.Poi -> hideView()
                        is MapPoint.TreespotPlace -> {
                            showView()
                            text = entity.place.name
                            onClick { onActionSelected(MapPointAction.ShowItemDetail(entity.place.id)) }
                        }
                    }
                }

            // Adds one inflated row per action, in list order, each with its label resolved
            // against the container's context.
            entity.actions.forEachIndexed { index, action ->
                val actionView = actionContainer.context.getLayoutInflater()
                    .inflate(R.layout.view_cloud_single_map_action, actionContainer, false).apply {
                        findViewById<TextView>(R.id.action_name).text =
                            action.text.getText(actionContainer.context)
                    }
                // Only the last row loses its divider. With three actions only index 2 hides it,
                // so dividers sit only between rows.
                if (index == entity.actions.lastIndex) {
                    actionView.findViewById<View>(R.id.action_divider)
                        .hideView()
                }
                actionView.onClick {
                    onActionSelected(
                        action
                    )
                }
                actionContainer.addView(actionView)
            }
        }
    }

    // The cloud is shifted up by four fifths of the marker icon height
    private val cloudGroup =
        cloudContainer.createCloudGroup(R.layout.view_map_point_cloud, TAG) { marker ->
            -((marker?.iconHeight ?: 0) * 4 / 5)
        }

    /**
     * The group is attached to the marker before binding, and the one group is shared, so showing
     * a new point overwrites the previous point's content.
     */
    fun showCloud(mapPoint: MapPoint, marker: Marker) {
        cloudContainer.showCloud(cloudGroup, marker)
        binder.bind(mapPoint, cloudGroup)
    }

    fun hideCurrentCloud() {
        cloudContainer.hideCloud(cloudGroup)
    }

    fun isCloudVisible(): Boolean {
        return cloudContainer.isCloudVisible(cloudGroup)
    }

    companion object {
        /**
         * Tag under which the cloud group is registered in the container.
         */
        const val TAG = "Action"
    }
}
