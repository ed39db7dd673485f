/*
 * Contracts a host implements for the find-route panel: map helpers for markers and camera, and a
 * callback that starts navigation.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers

interface FindRoutePanelPort {
    val mapPort: FindRoutePanelMapPort
    /**
     * Receives the finished list of route points.
     */
    fun startNavigation(routeSpecification: RouteSpecification)
}

interface FindRoutePanelMapPort {
    val findRouteMapCamera: FindRouteMapCamera
    val findRouteMarkers: FindRouteMarkers
}
