// Stand-in for the outside route-finder SDK (no registry serves it): the route types a request can ask for.
package routing.core.type

enum class RouteType(val textValue: String, internal val speedKmH: Double) {
    TRIP_BIKE("trip_bike", 15.0),
    ROAD("road", 20.0),
    MTB_BIKE("mtb_bike", 12.0)
}
