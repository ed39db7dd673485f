/*
 * Keeps at most one start flag and one end flag marker on a Mapbox view. Every change is posted to
 * the map through postOnMap. Inside that callback the old marker is removed before a new one is
 * made from a drawable and added, so showing a flag again replaces it. The marker fields are only
 * changed inside those callbacks.
 */
package pl.norririo.treespot.commonMap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.R

class MapNavigationOverlay(
    val context: Context,
    val mapView: MapboxView,
) {

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    fun hideStartMarker() {
        mapView.postOnMap {
            removeStartMarker(it)
        }
    }

    fun hideEndMarker() {
        mapView.postOnMap {
            removeEndMarker(it)
        }
    }

    /**
     * Swaps the two flags using their stored positions, and does nothing unless both markers
     * exist. The positions are read at once, but the markers are added again later, when the
     * posted callbacks run.
     */
    fun reverseMarkers() {
        val endPosition = endMarker?.position
        val startPosition = startMarker?.position
        if (endPosition != null && startPosition != null) {
            showStartMarker(endPosition)
            showEndMarker(startPosition)
        }
    }

    fun showStartMarker(position: LatLng) {
        mapView.postOnMap { mapEngine ->
            removeStartMarker(mapEngine)
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.flag_start)
            val markerOptions = MarkerOptions(position, bitmap, AnchorType.ANCHORED)
            startMarker = mapEngine.addMarker(markerOptions)
        }
    }

    /**
     * Setting the field to null after removal stops a later hide or show from removing the same
     * marker twice.
     */
    private fun removeStartMarker(mapEngine: MapEngine<*>) {
        startMarker?.let { mapEngine.removeMarker(it) }
        startMarker = null
    }

    private fun removeEndMarker(mapEngine: MapEngine<*>) {
        endMarker?.let { mapEngine.removeMarker(it) }
        endMarker = null
    }

    fun showEndMarker(position: LatLng) {
        mapView.postOnMap { mapEngine ->
            removeEndMarker(mapEngine)
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.flag_end)
            val markerOptions = MarkerOptions(position, bitmap, AnchorType.ANCHORED)
            endMarker = mapEngine.addMarker(markerOptions)
        }
    }
}
