/*
 * Shows one info cloud above a map marker for a guide item, with the item's photo and name, and
 * passes taps on it to onActionSelected. A single cloud group, created once from
 * simple_info_window_row, is shared by showing, hiding and the visibility check.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.cloud

import android.widget.ImageView
import android.widget.TextView
import pl.norririo.android_map_engine.cloud.CloudBinder
import pl.norririo.android_map_engine.cloud.CloudGroup
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.map_engine.marker.Marker
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.android_map_engine.cloud.CloudContainer

class GuideTripDetailCloud(
    mapView: MapboxView,
    val onActionSelected: (BasePositionableItem) -> Unit
) {

    private val cloudContainer: CloudContainer = mapView.cloudContainer
    private val binder =
        object : CloudBinder<BasePositionableItem> {

            override fun bind(entity: BasePositionableItem, cloudGroup: CloudGroup) {
                with(cloudGroup.containerView) {
                    // Uses the medium-size photo, or AppConstants.noPhoto when there is none, and
                    // loads it into item_image through mapView.
                    val photo = entity.getPhoto(ImageSize.MEDIUM, AppConstants.noPhoto)
                    val itemImageView = findViewById<ImageView>(R.id.item_image)
                    photo.load(mapView)
                        .loadInto(itemImageView)
                    findViewById<TextView>(R.id.item_name).text = entity.name
                    // The click handler covers the whole cloud view and reports the item from the
                    // latest bind.
                    onClick {
                        onActionSelected(entity)
                    }
                }
            }
        }

    // The cloud is shifted up by 4/5 of the marker icon height.
    private val cloudGroup: CloudGroup =
        cloudContainer.createCloudGroup(
            R.layout.simple_info_window_row,
            TAG,
            { marker: Marker? -> -((marker?.iconHeight ?: 0) * 4 / 5) }
        )

    fun showCloud(
        wayPoint: BasePositionableItem,
        marker: Marker
    ) {
        // The cloud is shown at the marker before the item is bound. Binding rewrites the same
        // shared view, so the previous photo, name and click handler are replaced.
        cloudContainer.showCloud(cloudGroup, marker)
        binder.bind(wayPoint, cloudGroup)
    }

    fun hideCurrentCloud() = cloudContainer.hideCloud(cloudGroup)

    fun isCloudVisible(): Boolean = cloudContainer.isCloudVisible(cloudGroup)

    companion object {
        // Tag under which the cloud group is created in the map's cloud container.
        const val TAG = "GUIDE"
    }
}
