package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model

import pl.norririo.treespot.commonModel.model.RouteInformation

/** The routes found between the same points, one per bike route type, keyed by RouteType.key. */
class RouteInformationCollection(val informationMap: Map<String, RouteInformation>) {
    val tourist: RouteInformation? get() = informationMap[RouteType.TOURIST.key]
    val city: RouteInformation? get() = informationMap[RouteType.CITY.key]
    val mountain: RouteInformation? get() = informationMap[RouteType.MOUNTAIN.key]
    val hasTourist: Boolean get() = tourist != null
    val hasCity: Boolean get() = city != null
    val hasMountain: Boolean get() = mountain != null

    fun isEmpty() = !hasTourist && !hasCity && !hasMountain
}
