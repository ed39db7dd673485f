package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model

import pl.norririo.treespot.commonModel.model.RouteInformation

/** What the sheet shows: one route, or the found routes with the type picked among them. */
sealed class RouteDescription {
    class Single(val routeInformation: RouteInformation) : RouteDescription()
    data class Collection(val information: RouteInformationCollection, val selectedRouteType: RouteType) : RouteDescription()
}
