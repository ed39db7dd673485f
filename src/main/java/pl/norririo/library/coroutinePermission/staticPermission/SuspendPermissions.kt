package pl.norririo.library.coroutinePermission.staticPermission

import pl.norririo.library.coroutinePermission.location.LocationPermission

/** Runtime permissions asked for from coroutines; each call suspends until the user has answered. */
interface SuspendPermissions {
    suspend fun requestLocation(): LocationPermission
    suspend fun requestExternalStorageWrite(): Boolean
    suspend fun request(permission: String): Boolean
}
