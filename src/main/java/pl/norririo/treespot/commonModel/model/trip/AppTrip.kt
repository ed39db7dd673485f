package pl.norririo.treespot.commonModel.model.trip

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * A guide trip on the app's map, with the points of its trace.
 */
data class AppTrip(val trip: Trip, val trace: List<LatLng>) : BasePositionableItem by trip
