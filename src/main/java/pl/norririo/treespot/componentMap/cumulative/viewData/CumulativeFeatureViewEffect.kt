/*
 * Defines the events that the cumulative map feature sends to its view: loaded routes, camera
 * moves, map point and trip selection, route search progress, route information, the bottom dialog
 * and navigation start. Cases with data carry only that event's values, and cases without data are
 * singleton objects.
 */
package pl.norririo.treespot.componentMap.cumulative.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class CumulativeFeatureViewEffect {
    /**
     * Delivers a loaded route together with a flag saying whether navigation should start with it.
     */
    class MapRouteLoaded(val mapRoute: MapRoute, val startNavigation: Boolean) : CumulativeFeatureViewEffect()
    class MoveToPosition(val position: LatLngAlt) : CumulativeFeatureViewEffect()
    class ShowMapPoint(val point: MapPoint) : CumulativeFeatureViewEffect()
    class SelectTrip(val tripId: ItemId) : CumulativeFeatureViewEffect()
    /**
     * The three LookingForRoute cases report a route search starting, succeeding with a collection
     * of route information, or failing with text to show.
     */
    object LookingForRouteStarted : CumulativeFeatureViewEffect()
    class LookingForRouteSucceeded(val routeInformationCollection: RouteInformationCollection) :
        CumulativeFeatureViewEffect()

    class LookingForRouteFailed(val errorText: Text) : CumulativeFeatureViewEffect()
    class RouteInformationLoaded(val routeInformation: RouteInformation) : CumulativeFeatureViewEffect()
    object ShowBottomDialog : CumulativeFeatureViewEffect()
    object CouldNotFindRoute : CumulativeFeatureViewEffect()
    object StartNavigation : CumulativeFeatureViewEffect()
}
