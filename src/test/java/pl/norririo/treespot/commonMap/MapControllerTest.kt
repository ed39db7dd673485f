/*
 * Runs the user-location button end to end with permissions granted and GPS on. MapController ties
 * the button and UserLocationViewModel to the map, and a click plus a simulated GPS fix move the
 * camera onto the fix. A user-moved-map signal then drops the button back to idle, and each step
 * idles the main looper so posted work finishes before the assertions.
 */
package pl.norririo.treespot.commonMap

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.mapengine.MapController

@RunWith(RobolectricTestRunner::class)
class MapControllerTest {
    @After fun tearDown() = stopKoin()

    @Test fun locationButtonMovesTheCameraToTheUser() {
        val app = CoroutinePermissions.instance.application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // setupMapEngine suspends, so it runs blocking with an empty tile URL before the
        // controller is attached.
        val mapView = MapboxView(activity).also { runBlocking { it.setupMapEngine(MapTile.Url(""), false) } }
        val button = UserLocationButton(activity)
        val viewModel = UserLocationViewModel(app, CoroutinePermissions.instance)
        MapController(activity, activity.lifecycle, mapView, viewModel).prepareMapButton(button)

        // The first idle lets the click's work run before the fix is simulated, and the second
        // delivers the fix to the map and the button.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 54.19
            longitude = 16.17
        })
        shadowOf(Looper.getMainLooper()).idle()

        val camera = mapView.engine.cameraPosition
        // The Pair compares the coordinates exactly, so the camera must sit on the fix itself.
        assertEquals(54.19 to 16.17, camera.latitude to camera.longitude)
        assertEquals(UserLocationButtonState.FOLLOW, button.state)
        assertTrue(mapView.engine.userLocationMarkerShown)
        // Moving the map by hand ends following, and the button shows IDLE once the looper has
        // run.
        viewModel.onUserMovedMap()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UserLocationButtonState.IDLE, button.state)
    }
}
