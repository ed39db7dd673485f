/*
 * Turns one location request into a position with altitude. Any state other than success from
 * waitForLocation yields null.
 */
package pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider

import com.google.android.gms.location.LocationRequest
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLngAlt

class AndroidLocationProvider(private val request: LocationRequest, private val permissions: CoroutinePermissions) {

    /** A fresh fix of the device, null without permission or signal. */
    suspend fun currentLocation(): LatLngAlt? =
        (waitForLocation(request, permissions) as? LocationState.Success)?.location
            ?.let { LatLngAlt.create(it.latitude, it.longitude, it.altitude) }
}
