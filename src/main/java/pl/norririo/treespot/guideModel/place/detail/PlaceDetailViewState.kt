/*
 * Immutable snapshot of the place detail screen, which PlaceDetailViewResult reducers update
 * through copy(). The defaults describe the state before anything loads: no place, no distance,
 * empty lists and every flag false.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores

/**
 * Every reducer shown sets exactly one of showSuccess, showError and showLoading to true, so at
 * most one of them is true after any result.
 */
data class PlaceDetailViewState(
    val placeDetail: PlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showRelatedTrips: Boolean = false,
    val showEventsInPlace: Boolean = false,
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Distance? = null,
    val relatedTrips: List<TripWithCategores> = emptyList(),
    val openSchedules: List<OpenSchedule> = emptyList(),
    val offers: List<Offer> = emptyList(),
    val showOffersList: Boolean = false
)
