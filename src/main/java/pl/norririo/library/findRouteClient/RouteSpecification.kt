package pl.norririo.library.findRouteClient

import pl.norririo.library.latLngAlt.LatLngAlt

/** The points a route must pass, in order. */
data class RouteSpecification(val startPoint: LatLngAlt, val additionalPoints: List<LatLngAlt>, val endPoint: LatLngAlt)
