package pl.norririo.library.navigationEngine

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark

/** A route ready to navigate: its trace and landmarks, with the configuration to follow it. */
class Navigation(points: List<LatLngAlt>, landmarks: List<Landmark>, val configuration: NavigationConfiguration) {
    val routeForNavigation = RouteForNavigation(points, landmarks)
}

class RouteForNavigation(val points: List<LatLngAlt>, val landmarks: List<Landmark>)
