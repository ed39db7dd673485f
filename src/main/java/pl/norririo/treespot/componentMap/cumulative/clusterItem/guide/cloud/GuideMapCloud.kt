/*
 * Shows one reusable cloud above a map marker for a guide item, with the item's name and a row for
 * each of its actions. The cloud group is created once, when the object is built, and then reused.
 * `showCloud` first shows that group on the marker and then has the binder fill it. Every
 * selection, whether of the name or of an action row, is passed to `onActionSelected` as a
 * `MapPointAction`.
 */
package pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.cloud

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
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class GuideMapCloud(
    mapView: MapboxView,
    val onActionSelected: (MapPointAction) -> Unit
) {

    private val cloudContainer: CloudContainer = mapView.cloudContainer

    /**
     * The offset lambda uses integer math. An icon 50 px high gives -40, an icon 7 px high gives
     * -(28/5) = -5, and a null marker gives 0.
     */
    private val cloudGroup = cloudContainer.createCloudGroup(
        R.layout.view_map_point_cloud,
        TAG,
        {
            // Shift the cloud up by four fifths of the marker icon height
            val height = it?.iconHeight ?: 0
            -(4 * height / 5)
        }
    )

    /**
     * Fills the shared cloud view from a `MapPoint`, replacing whatever an earlier bind left in
     * it.
     */
    private val binder = object : CloudBinder<MapPoint> {
        override fun bind(entity: MapPoint, cloudGroup: CloudGroup) {
            val actionContainer = cloudGroup.containerView
                .findViewById<LinearLayout>(R.id.map_point_action_container)
            // The same container is reused by every bind, so without this clear the action rows of
            // earlier points would pile up.
            actionContainer.removeAllViews()
            val poi = cloudGroup.containerView.findViewById<TextView>(R.id.poi_name)
            // A `Poi` hides the name label, while a `TreespotPlace` shows its name and, when
            // tapped, requests that place's detail by id.
            when (entity) {
                is MapPoint.Poi -> {
                    poi.hideView()
                }

                is MapPoint.TreespotPlace -> {
                    poi.showView()
                    poi.text = entity.place.name
                    poi.onClick {
                        onActionSelected(MapPointAction.ShowItemDetail(entity.place.id))
                    }
                }
            }
            // Each action gets its own inflated row, in list order, and an empty action list
            // leaves the container empty.
            entity.actions.forEachIndexed { index, action ->
                val actionView = actionContainer.context.getLayoutInflater()
                    .inflate(R.layout.view_cloud_single_map_action, actionContainer, false)
                actionView.findViewById<TextView>(R.id.action_name).text =
                    action.text.getText(actionContainer.context)
                // Only the last row loses its divider, so with three actions the row at index 2
                // has none.
                if (index == entity.actions.lastIndex) {
                    actionView.findViewById<View>(R.id.action_divider).hideView()
                }
                actionView.onClick { onActionSelected(action) }
                actionContainer.addView(actionView)
            }
        }
    }

    /**
     * The way point is always wrapped as `TreespotPlace`, so this path always shows the name
     * label.
     */
    fun showCloud(wayPoint: BasePositionableItem, marker: Marker) {
        cloudContainer.showCloud(cloudGroup, marker)
        binder.bind(MapPoint.TreespotPlace(wayPoint), cloudGroup)
    }

    fun hideCurrentCloud() {
        cloudContainer.hideCloud(cloudGroup)
    }

    fun isCloudVisible() = cloudContainer.isCloudVisible(cloudGroup)

    companion object {
        const val TAG = "GUIDE"
    }
}
