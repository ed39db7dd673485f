package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.units.speed.Speed
import pl.norririo.library.units.speed.kilometersPerHour

/** A way of travelling: [rawType] names it to the route server, [speed] is its usual pace. */
data class NavigationType(val rawType: String, val speed: Speed)

object NavigationTypes {
    val foot = NavigationType("foot", 5.0.kilometersPerHour)
    val bike = NavigationType("bike", 15.0.kilometersPerHour)
    val car = NavigationType("car", 50.0.kilometersPerHour)
}
