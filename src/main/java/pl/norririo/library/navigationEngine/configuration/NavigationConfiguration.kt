package pl.norririo.library.navigationEngine.configuration

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

class NavigationConfiguration {
    /** Within this distance of the last point the route counts as finished. */
    var finishMargin: Distance = 20.meters
    /** Farther than this from the trace the user is off the route. */
    var outOfRouteMargin: Distance = 50.meters
}
