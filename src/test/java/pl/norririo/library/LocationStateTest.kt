/*
 * Drives waitForLocation under Robolectric through three outcomes in one test: no permission,
 * location switched off, and a delivered fix. The shadow LocationManager plays the device. locate
 * runs the main looper by hand so the suspended call can register, take a simulated fix and finish
 * before its result is read.
 */
package pl.norririo.library

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LocationStateTest {
    @After fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build()

    /**
     * getCompleted throws if the call is still suspended, so every case must end within the two
     * idle passes. The first pass lets the request register before any fix is simulated.
     */
    private fun locate(simulate: Location? = null): LocationState {
        val state = CoroutineScope(Dispatchers.Main).async { waitForLocation(request, CoroutinePermissions.instance, 1) }
        shadowOf(Looper.getMainLooper()).idle()
        simulate?.let { manager.simulateLocation(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return state.getCompleted()
    }

    @Test
    fun waitForLocationReportsPermissionSwitchAndFix() {
        // Permission changes persist into the later locate calls, so the order of these cases
        // matters. Coarse access alone is enough to get past NoPermission to LocationDisabled.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertSame(LocationState.NoPermission, locate())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        manager.setLocationEnabled(false)
        assertSame(LocationState.LocationDisabled, locate())
        manager.setLocationEnabled(true)
        // Only the network provider is on, so the fix is simulated from that provider.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 54.19; longitude = 16.17; time = 1 }
        val state = locate(fix) as LocationState.Success
        assertEquals(54.19, state.location.latitude, 0.0)
        // The cache then holds this same Success instance, not a copy.
        assertSame(state, getLastCachedLocation())
    }
}
