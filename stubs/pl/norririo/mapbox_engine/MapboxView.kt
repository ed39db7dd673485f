// Stand-in for the Mapbox-based map view (the Mapbox renderer is not available here): the map
// stand-in of AndroidMapView, whose engine becomes ready in setupMapEngine and whose camera is kept
// across onSaveInstanceState/onCreate. It draws no tiles; the tile is only kept.
package pl.norririo.mapbox_engine

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.mapbox.mapboxsdk.maps.MapboxMap
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.createPointCameraPositionUpdate
import pl.norririo.map_engine.tile.MapTile

class MapboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AndroidMapView(context, attrs, false) {

    var tile: MapTile? = null
        private set
    private val mapboxMap = MapboxMap()
    private var savedCamera: DoubleArray? = null

    fun onCreate(savedInstanceState: Bundle?) {
        savedCamera = savedInstanceState?.getDoubleArray(CAMERA_KEY)
    }

    fun onSaveInstanceState(outState: Bundle) = with(engine.cameraPosition) {
        outState.putDoubleArray(CAMERA_KEY, doubleArrayOf(latitude, longitude, zoom, bearing, tilt))
    }

    // Nothing is drawn, so the renderer's lifecycle has nothing to start or release.
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onLowMemory() = Unit
    fun onDestroy() = Unit

    suspend fun setupMapEngine(tile: MapTile, withLocation: Boolean) {
        this.tile = tile
        savedCamera?.let { camera ->
            engine.updateCamera(createPointCameraPositionUpdate(LatLngAlt.create(camera[0], camera[1])) {
                zoom = camera[2]
                bearing = camera[3]
                tilt = camera[4]
                animate = false
            })
        }
        if (withLocation) engine.showUserLocationMarker()
        markReady()
    }

    fun setTile(tile: MapTile) {
        this.tile = tile
    }

    fun setGlobalPadding(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(engine.padding)
    }

    fun postOnMapbox(block: (MapboxMap) -> Unit) = postOnMap { block(mapboxMap) }

    private companion object {
        const val CAMERA_KEY = "stand_in_map_camera"
    }
}
