package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

import pl.norririo.library.latLngAlt.LatLng

/** The [index]-th point of the route being composed, where it is if already chosen. */
data class PositionOnIndex(val index: Int, val selectedResultPosition: LatLng?)

interface FindRouteMarkers {
    suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>)
}
