/*
 * Suspend functions that return the device location as a LocationState. Both public entry points
 * go through locate, which asks for location permission, checks that location and at least one
 * provider are enabled, runs the lookup on the main thread and caches each success in lastState.
 * getLastLocation takes the newest fix the providers already hold, while waitForLocation listens
 * for one new fix under a timeout.
 */
package pl.norririo.library.coroutineLocation.provider

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.location.LocationPermission
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import kotlin.coroutines.resume

/**
 * Floor for one attempt, so short request intervals still allow a fix to arrive.
 */
private const val MIN_ATTEMPT_MILLIS = 5_000L

/**
 * Volatile, so a read from any thread sees the latest cached success.
 */
@Volatile
private var lastState: LocationState.Success? = null

/** The last fix that [waitForLocation] or [getLastLocation] found in this process. */
fun getLastCachedLocation(): LocationState? = lastState

/** The freshest fix any provider already holds, without waiting for a new one. */
suspend fun getLastLocation(permissions: SuspendPermissions): LocationState =
    locate(permissions, listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) { manager, providers ->
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

/**
 * A new fix from the provider the request's priority calls for (the other one when that is off). Each
 * attempt lasts one update interval of the request, at least [MIN_ATTEMPT_MILLIS].
 */
suspend fun waitForLocation(request: LocationRequest, permissions: CoroutinePermissions, attempts: Int = 3): LocationState {
    val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    // High accuracy tries GPS first; any other priority tries the network provider first.
    val preferred = if (request.priority == Priority.PRIORITY_HIGH_ACCURACY) providers else providers.reversed()
    return locate(permissions, preferred) { manager, enabled ->
        val provider = enabled.first()
        // For example, 3 attempts with a 2000 ms interval wait 15000 ms, and with a 10000 ms
        // interval 30000 ms. On timeout the result is null, so locate returns NoLocation.
        withTimeoutOrNull(attempts * maxOf(request.intervalMillis, MIN_ATTEMPT_MILLIS)) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        // Unregisters after the first fix, so only one location is delivered.
                        manager.removeUpdates(this)
                        // Skips a fix that arrives after the timeout has already cancelled the
                        // wait.
                        if (continuation.isActive) continuation.resume(location)
                    }
                }
                // A minimum distance of 0 lets any new fix through; callbacks run on the main
                // looper, on the same thread as the lookup.
                manager.requestLocationUpdates(provider, request.intervalMillis, 0f, listener, Looper.getMainLooper())
                // On timeout or cancellation the listener is removed, so updates stop.
                continuation.invokeOnCancellation { manager.removeUpdates(listener) }
            }
        }
    }
}

private suspend fun locate(
    permissions: SuspendPermissions,
    providers: List<String>,
    find: suspend (LocationManager, List<String>) -> Location?
): LocationState {
    // Permission is asked before anything else; COARSE is enough to go on.
    if (permissions.requestLocation() == LocationPermission.NONE) return LocationState.NoPermission
    val manager = CoroutinePermissions.instance.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Keeps the given order, so enabled.first() in waitForLocation is the preferred provider that
    // is on, for example network when GPS is off.
    val enabled = providers.filter { manager.isProviderEnabled(it) }
    if (!LocationManagerCompat.isLocationEnabled(manager) || enabled.isEmpty()) return LocationState.LocationDisabled
    val location = try {
        // A SecurityException, for example after permission has been revoked, is reported as
        // NoPermission instead of thrown.
        withContext(Dispatchers.Main) { find(manager, enabled) }
    } catch (denied: SecurityException) {
        return LocationState.NoPermission
    }
    // Only a found location is cached; a null fix gives NoLocation and leaves the cache unchanged.
    return location?.let { LocationState.Success(it).also { success -> lastState = success } } ?: LocationState.NoLocation
}
