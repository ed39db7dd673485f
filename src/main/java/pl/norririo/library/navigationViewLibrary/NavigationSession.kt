/*
 * Turns the stream of location fixes into view state for one navigation run. initialState gives
 * the state before any fix, with times computed from the full route length. onLocation is then
 * called once per fix, in order, and keeps the previous progress and fix to derive speed and
 * detect changes. Finishing and leaving the route are spoken once per transition, and each
 * landmark at most once per session.
 */
package pl.norririo.library.navigationViewLibrary

import android.location.Location
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationProgress
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.SpeechMessage
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.speed.Speed
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** One run of a navigation: turns each location fix into the view state and what to say. */
internal class NavigationSession(
    private val navigation: Navigation,
    private val type: NavigationType?,
    private val viewConfiguration: NavigationViewConfiguration
) {
    /**
     * Null until the first fix; afterwards it is passed to follow as the previous progress.
     */
    private var progress: NavigationProgress? = null
    private var lastFix: Location? = null
    /**
     * Holds landmarks already spoken, so a command is announced once even though it stays within
     * announceDistance over many fixes.
     */
    private val announced = mutableSetOf<Landmark>()

    fun initialState() = withTimes(
        NavigationViewState(isNavigating = true, commands = navigation.initialCommands(), type = type),
        navigation.length, null
    )

    fun onLocation(location: Location): Pair<NavigationViewState, SpeechMessage?> {
        val previous = progress
        val current = navigation.follow(LatLngAlt.create(location.latitude, location.longitude, location.altitude), previous)
        // Speed in km/h comes from the fix's own speed in m/s times 3.6, or else from distance
        // over time since the previous fix. For example, 25 m in 5 s gives 5 m/s, which is 18
        // km/h. It is null on a first fix without speed, or when time has not advanced.
        val speedKmH = when {
            location.hasSpeed() -> location.speed * 3.6
            else -> lastFix?.let { last ->
                val seconds = (location.time - last.time) / 1000.0
                if (seconds > 0) last.distanceTo(location) / seconds * 3.6 else null
            }
        }
        progress = current
        lastFix = location
        val next = current.commands.firstOrNull()
        val speech = when {
            // The order sets priority: finishing beats leaving the route, and both beat a command.
            // Each of the first two fires only on the fix where its flag turns true.
            current.isFinished && previous?.isFinished != true -> SpeechMessage(null, false, true)
            current.isOutOfRoute && previous?.isOutOfRoute != true -> SpeechMessage(null, true, false)
            // A command is announced only while on the route, once it is within announceDistance,
            // and only if its landmark has not been spoken yet.
            !current.isOutOfRoute && next != null && next.poi !in announced &&
                next.distance.inMeters <= viewConfiguration.announceDistance.inMeters ->
                SpeechMessage(next.also { announced += it.poi }, false, false)
            else -> null
        }
        val state = NavigationViewState(
            isNavigating = true,
            isError = current.isOutOfRoute,
            isFinished = current.isFinished,
            commands = current.commands,
            type = type,
            currentSpeedKmH = speedKmH
        )
        return withTimes(state, current.distanceToFinish, speedKmH) to speech
    }

    private fun withTimes(state: NavigationViewState, left: Distance, speedKmH: Double?) = state.copy(
        distanceToFinish = left,
        currentTimeToFinish = timeAt(left, speedKmH?.takeIf { it >= MIN_MOVING_KMH }?.let { Speed(it / 3.6) } ?: (type ?: NavigationTypes.bike).speed),
        timeToFinishWalk = timeAt(left, NavigationTypes.foot.speed),
        timeToFinishBike = timeAt(left, NavigationTypes.bike.speed),
        timeToFinishCar = timeAt(left, NavigationTypes.car.speed)
    )

    /**
     * Seconds are distance in metres divided by speed in metres per second. Every speed passed in
     * is either a fixed pace or at least 2 km/h.
     */
    private fun timeAt(distance: Distance, speed: Speed): Duration = (distance.inMeters / speed.inMetersPerSecond).seconds

    private companion object {
        const val MIN_MOVING_KMH = 2.0
    }
}
