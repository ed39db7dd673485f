package pl.norririo.treespot.treespotCommon.location

import android.Manifest
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions

/**
 * Fills the location cache that lists read their distances from with the last fix the device holds.
 */
@OptIn(DelicateCoroutinesApi::class)
object LocationCacheLoader {

    /**
     * Only when the location permission is already granted, so the user is never asked.
     */
    fun loadWithoutPermission() {
        val permissions = CoroutinePermissions.instance
        if (permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            permissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            GlobalScope.launch { getLastLocation(permissions) }
        }
    }

    /**
     * Asks for the permission when needed.
     */
    fun loadIfNotCached() {
        if (getLastCachedLocation() == null) GlobalScope.launch { getLastLocation(CoroutinePermissions.instance) }
    }
}
