/*
 * The full record of one place: the place itself, its address and contact data, description, media
 * and the trips it belongs to. The repository fills media and related trips after reading the
 * place's own row.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.Email
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

data class PlaceDetail(
    val place: Place,
    val address: String,
    val postalCode: String,
    val cityName: String,
    val description: String,
    val multimedia: List<ItemMultimedia>,
    val position: LatLngAlt,
    val numbers: PhoneNumbers,
    val email: Email,
    val www: Www,
    val relatedTrips: List<Trip>
)
