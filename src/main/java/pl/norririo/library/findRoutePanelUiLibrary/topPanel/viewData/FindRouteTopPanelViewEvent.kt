/*
 * Events the find-route panel's view model sends out: the new route sketch, a route to find or
 * cancel, readiness, and a change of navigation type.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.navigationEngine.navigation.NavigationType

sealed class FindRouteTopPanelViewEvent {
    class SpecificationSketchChanged(val sketch: List<PositionOnIndex>) : FindRouteTopPanelViewEvent()
    class StartFindingRoute(val specification: RouteSpecification) : FindRouteTopPanelViewEvent()
    object CancelFindingRoute : FindRouteTopPanelViewEvent()
    object Ready : FindRouteTopPanelViewEvent()
    class ChangeNavigationType(val navigationType: NavigationType) : FindRouteTopPanelViewEvent()
}
