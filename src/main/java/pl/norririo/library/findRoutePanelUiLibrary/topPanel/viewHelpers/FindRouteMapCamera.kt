/*
 * Moves the map camera to frame the route's chosen points: one point gets a fixed zoom, two or
 * more are all fitted within a padding.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers

import android.graphics.Bitmap
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.mapView.MapView

/** Keeps the chosen points of the route in view. */
class FindRouteMapCamera(private val mapView: MapView<Bitmap>) {

    suspend fun showPoints(points: List<LatLng>) {
        val update = when (points.size) {
            // An empty list leaves the camera where it is.
            0 -> return
            1 -> CameraPositionUpdate.ToPointZoom(points.single(), SINGLE_POINT_ZOOM)
            else -> CameraPositionUpdate.ToPointList(points, PADDING)
        }
        // Suspends until the map engine is available.
        mapView.waitForEngine().updateCamera(update)
    }

    private companion object {
        const val SINGLE_POINT_ZOOM = 14.0
        const val PADDING = 150
    }
}
