/*
 * View data used by the navigation view models and the binder. NavigationViewState is an immutable
 * snapshot that is replaced whole on each change, and its nulls mean not known yet. The enums and
 * SpeechMessage carry location problems, start and finish events, and what to say.
 */
package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngine.navigation.NavigationCommand
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import kotlin.time.Duration

data class NavigationViewState(
    val isNavigating: Boolean = false,
    val isError: Boolean = false,
    val isFinished: Boolean = false,
    val commands: List<NavigationCommand> = emptyList(),
    val locationError: LocationError? = null,
    val type: NavigationType? = null,
    val distanceToFinish: Distance? = null,
    val currentTimeToFinish: Duration? = null,
    val currentSpeedKmH: Double? = null,
    val timeToFinishWalk: Duration? = null,
    val timeToFinishBike: Duration? = null,
    val timeToFinishCar: Duration? = null
)

enum class LocationError { NO_PERMISSION, NO_LOCATION }

enum class NavigationStatusViewEffect { NavigationStarted, NavigationFinished }

/** What to say: the command coming up, or that the route was left or finished. */
data class SpeechMessage(val nextCommand: NavigationCommand?, val isOutOfRoute: Boolean, val isFinished: Boolean)
