/*
 * Binds a trip row in a recycler list from a TripWithCategores. The row gets one icon per category
 * id, length and duration labels that are only shown when positive, and a new-route badge. It also
 * shows the photo, the name and the distance from the last cached device location. The trip data
 * comes from the wrapped Trip. Position-based calls take the wrapper itself, which delegates them
 * to that trip.
 */
package pl.norririo.treespot.guideUi.trip.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.time.DurationUnit
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.params.getNewRouteParam
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.item.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class TripViewHolder(itemView: View) : BaseViewHolder<TripWithCategores>(itemView) {

    private val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    private val itemName: TextView = itemView.findViewById(R.id.item_name)
    private val locationView: LocationView? = itemView.findViewById(R.id.item_location_info)
    private val tripLength: TextView = itemView.findViewById(R.id.trip_length)
    private val tripDuration: TextView = itemView.findViewById(R.id.trip_duration)
    private val categoryIconContainer: LinearLayout = itemView.findViewById(R.id.category_icon_container)
    private val newRouteIcon: ImageView? = itemView.findViewById(R.id.new_route_param_image)

    override fun bind(position: Int, entity: TripWithCategores) {
        loadCategoryImages(entity.categoryIds)
        loadTripAttributes(entity.trip)
        // The wrapper is passed rather than entity.trip; it works because it delegates
        // BasePositionableItem to the trip.
        loadItemImage(entity, itemImage)
        loadItemName(entity, itemName)
        // Only a LocationState.Success gives a location. Otherwise the distance is null, and that
        // null goes to setDistance.
        val location = getLastCachedLocation()?.let { (it as? LocationState.Success)?.location }?.toLatLngAlt()
        val distance = location?.distanceToPoint(entity.position)
        locationView?.setDistance(distance)
    }

    private fun loadTripAttributes(entity: Trip) {
        // A zero or negative distance means there is no length to show, so the label is evanesced
        // instead of showing a zero value.
        if (entity.distance.inMeters > 0.0) {
            tripLength.text = entity.distance.toStringKmMetres()
            tripLength.showView()
        } else {
            tripLength.evanesceView()
        }
        // The duration is compared in seconds as a Double, so even half a second counts as
        // positive and shows the label.
        if (entity.duration.toDouble(DurationUnit.SECONDS) > 0.0) {
            tripDuration.text = entity.duration.toStringMinute()
            tripDuration.showView()
        } else {
            tripDuration.evanesceView()
        }
        loadNewRouteIcon(entity)
    }

    private fun loadCategoryImages(categoryIds: List<Int>) {
        val iconContainer = categoryIconContainer ?: return
        // View holders are recycled, so without clearing, icons from the previously bound trip
        // would pile up next to the new ones.
        iconContainer.removeAllViews()
        // One icon is added per id, in list order. Duplicate ids give duplicate icons, and an
        // empty list leaves the container empty.
        categoryIds.forEach { categoryId ->
            val icon = ImageView(itemView.context)

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            // setMargins takes pixels, so the gap is 10 px regardless of screen density. The last
            // icon also gets this right margin.
            val space = 10
            layoutParams.setMargins(0, 0, space, 0)
            icon.layoutParams = layoutParams

            // Lets the icon resize its bounds to keep the loaded image's aspect ratio within the
            // wrap_content size.
            icon.adjustViewBounds = true
            Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, ImageSize.MEDIUM))
                .load(icon)
                .loadInto(icon)
            iconContainer.addView(icon)
        }
    }

    private fun loadNewRouteIcon(entity: Trip) {
        val icon = newRouteIcon ?: return
        // Null attributes count the same as a missing new-route param, so the badge is hidden.
        val hasNewRouteAttribute = entity.attributes?.getNewRouteParam() != null
        if (hasNewRouteAttribute) {
            icon.showView()
        } else {
            icon.hideView()
        }
    }
}
