/*
 * Reducers for the place detail screen: each result takes the previous PlaceDetailViewState and
 * returns a copy with only the fields that its event concerns overridden. Data set by earlier
 * results, such as the place, offers and distance, therefore survives later results. The place and
 * its offers arrive as separate results, and each one sets the status flags on its own.
 * LoadingStarted and ErrorOccured change only the status flags.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    class OnPlaceLoaded(
        private val placeDetail: PlaceDetail,
        private val relatedTrips: List<TripWithCategores>,
        private val openSchedules: List<OpenSchedule>
    ) : PlaceDetailViewResult(){

        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {

            val userLocation = getLastCachedLocation()

            // Distance is computed only when the cached location state is Success and the place
            // has a position; otherwise it becomes null, which clears any earlier distance.
            val distance =
                if (userLocation is LocationState.Success && placeDetail.place.hasPosition)
                    userLocation.location.toLatLngAlt()
                        .distanceToPoint(placeDetail.place.position as LatLng)
                else null

            // reloadMultimedia is true when the multimedia differs from the previous state's. On
            // first load there is no previous placeDetail, so it is true unless multimedia is
            // itself null.
            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                showRelatedTrips = placeDetail.relatedTrips.isNotEmpty(),
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia,
                distanceFromUser = distance,
                relatedTrips = relatedTrips,
                openSchedules = openSchedules
            )
        }
    }

    /**
     * Leaves placeDetail and distance untouched, so offers may arrive before or after the place.
     */
    class OnOffersLoaded(private val offers: List<Offer>) : PlaceDetailViewResult(){
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState =
            lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                offers = offers,
                showOffersList = offers.isNotEmpty()
            )
    }

    object LoadingStarted : PlaceDetailViewResult(){
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            return lastState.copy(showSuccess = false, showError = false, showLoading = true)
        }
    }

    /**
     * requestFailure stays on the result and is not written into the state, so earlier data
     * remains behind the error flag.
     */
    class ErrorOccured(
        val requestFailure: Throwable,
    ) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState =
            lastState.copy(showSuccess = false, showError = true, showLoading = false)
    }


}
