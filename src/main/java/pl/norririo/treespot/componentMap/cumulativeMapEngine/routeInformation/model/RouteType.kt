package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model

/** A bike route type of a found route; [key] names it in RouteInformationCollection and in share URLs. */
enum class RouteType(val key: String) {
    TOURIST("tourist"), CITY("city"), MOUNTAIN("mountain"), UNKNOWN("")
}
