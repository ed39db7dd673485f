package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLng

/** The trips whose trail lies under a tap on the map at [clickedPoint]. */
data class ClickedTrips(val trips: List<Trip>, val clickedPoint: LatLng) {
    val noneClicked: Boolean get() = trips.isEmpty()
}
