/*
 * Wraps LocationManager updates as a cold flow. Each collection registers one listener with
 * whichever of the GPS and network providers the device has. The listener sends every fix into the
 * flow and is unregistered when the collector is cancelled. Callbacks run on the main looper.
 */
package pl.norririo.library.navigationViewLibrary

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The device's location fixes from GPS and network while collected; fails with SecurityException without permission. */
class DeviceLocations(context: Context) {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun updates(): Flow<Location> = callbackFlow {
        val listener = LocationListener { trySend(it) }
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { it in manager.allProviders }
            .forEach { manager.requestLocationUpdates(it, 1000L, 0f, listener, Looper.getMainLooper()) }
        awaitClose { manager.removeUpdates(listener) }
    }
}
