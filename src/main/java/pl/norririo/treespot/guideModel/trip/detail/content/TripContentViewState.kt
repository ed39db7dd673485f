/*
 * Holds the immutable state of the trip content screen: three display flags, the trip with its
 * distance from the user and the user's location, plus description, media, places, favourite
 * status and category ids.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * With no arguments, every flag is false, every nullable field is null and every list is empty, so
 * the default state shows neither success, loading nor error.
 */
data class TripContentViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val trip: Trip? = null,
    val distanceFromUser: Distance? = null,
    val description: HtmlDescription? = null,
    val multimedia: List<ItemMultimedia> = emptyList(),
    val places: List<Place> = emptyList(),
    val isInFavourites: Boolean = false,
    val categoryIds: List<Int> = emptyList(),
    val userLocation: LatLngAlt? = null
)
