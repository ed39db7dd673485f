/*
 * Builds the rows of the saved routes list. The manager inflates RowSavedTripBinding for a single
 * view type, and the holder fills it from one RouteInformation: the route name, length, duration
 * and the distance from the last cached position to the route's first point.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.savedTrips.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.forumKoszalin.databinding.RowSavedTripBinding

class SavedTripViewHolderManager : ViewHolderManager<RouteInformation>() {
    /**
     * Every row has view type 0, so all rows share one layout.
     */
    override fun getType(item: RouteInformation, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater) =
        SavedTripViewHolder(RowSavedTripBinding.inflate(layoutInflater, parent, false))
}

/** A saved route's name, length, riding time and how far its start is from the user's last known position. */
class SavedTripViewHolder(private val binding: RowSavedTripBinding) : BaseViewHolder<RouteInformation>(binding.root) {
    /**
     * Everything is rebound on each call, so a recycled row shows only its current route.
     */
    override fun bind(position: Int, entity: RouteInformation) {
        binding.itemName.text = entity.identifier.name
        binding.itemTripInfo.tripLength.text = entity.attributes.distance.toStringKmMetres()
        binding.itemTripInfo.tripDuration.text = entity.attributes.duration.toStringMinute()
        // Uses only the last cached location; no new position is requested here. The value is null
        // unless that cached state is a Success.
        val location = (getLastCachedLocation() as? LocationState.Success)?.location?.toLatLngAlt()
        // The distance is null when there is no cached location or the trace has no points.
        // setDistance receives that null.
        binding.itemLocationInfo.setDistance(entity.trace.allPoints.firstOrNull()?.let { location?.distanceToPoint(it) })
    }
}
