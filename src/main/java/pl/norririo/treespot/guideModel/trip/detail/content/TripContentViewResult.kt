/*
 * Each result holds one change and rebuilds the state by copying the previous one with only its
 * own fields replaced, so results merge in any order. ContentLoaded and LocationLoaded both fill
 * distanceFromUser when the other has already been applied.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

sealed class TripContentViewResult :
    ViewResult<TripContentViewState> {
    class ContentLoaded(
        private val trip: Trip,
        private val description: String,
        private val multimedia: List<ItemMultimedia>,
        private val places: List<Place>,
        private val isInFavourites:Boolean,
        private val categoryIds: List<Int>,
    ) : TripContentViewResult() {

        /**
         * Example: if the location arrives first, the distance stays null because trip is null.
         * When the content arrives later, the distance is computed from the stored userLocation to
         * trip.position. If the content arrives first, the distance is filled in later by
         * LocationLoaded.
         */
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(
                showLoading = false, showSuccess = true, showError = false,
                trip = trip, distanceFromUser = lastState.userLocation?.distanceToPoint(trip.position),
                description = HtmlDescription(description), multimedia = multimedia, places = places,
                isInFavourites = isInFavourites, categoryIds = categoryIds
            )
    }

    /**
     * The location is stored even when no trip is loaded yet, so that a later ContentLoaded can
     * compute the distance.
     */
    class LocationLoaded(private val userPosition: LatLngAlt) : TripContentViewResult() {
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(
                distanceFromUser = lastState.trip?.run {
                    position?.distanceToPoint(userPosition)
                },
                userLocation = userPosition
            )
    }

    /**
     * Only the favourites flag changes; all other fields keep their previous values.
     */
    class FavouritesChanged(private val isInFavourites: Boolean) : TripContentViewResult() {
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(isInFavourites = isInFavourites)
    }
}
