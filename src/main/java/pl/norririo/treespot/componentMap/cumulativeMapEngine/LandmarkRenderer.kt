/*
 * Keeps the map's landmark markers in step with the latest landmark list. Each call waits for the
 * map engine and returns early if the list equals the one already shown. Otherwise it removes
 * every marker it added last time and adds one centred 35 dp marker per landmark, with the icon
 * chosen by landmark kind. The shown list and the marker list are replaced together, so the next
 * call removes exactly what this one added.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import android.content.Context
import android.graphics.Bitmap
import pl.norririo.library.android_utils_library.bitmap.scale
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.commonModel.model.poi.getMarkerRes
import pl.norririo.treespot.componentMap.R

internal class LandmarkRenderer(
    private val mapView: MapView<Bitmap>,
    private val context: Context,
) {
    /**
     * Markers added by the last redraw, in the same order as shownLandmarks.
     */
    private var markers: List<Marker> = listOf()
    private var shownLandmarks: List<Landmark> = listOf()

    suspend fun newLandmarks(
        landmarks: List<Landmark>,
    ) {
        val mapEngine = mapView.waitForEngine()
        // Markers are only redrawn when the landmarks change
        if (landmarks == shownLandmarks) {
            return
        }
        shownLandmarks = landmarks
        // Without this removal, the markers from the previous list would stay on the map next to
        // the new ones.
        markers.forEach { mapEngine.removeMarker(it) }

        val markerOptions = landmarks.map { toMarkerOption(it) }
        markers = markerOptions.map { mapEngine.addMarker(it) }
    }

    private suspend fun toMarkerOption(landmark: Landmark): MarkerOptions<Bitmap> {
        // Attractions and objects share the POI icon, and turns take their icon from their turn
        // type.
        val markerRes = when (landmark) {
            is Landmark.Attraction -> R.drawable.poi_marker
            is Landmark.Cross -> R.drawable.crossroads_marker
            is Landmark.Finish -> R.drawable.finish_marker
            is Landmark.Object -> R.drawable.poi_marker
            is Landmark.Turn -> landmark.turnType.getMarkerRes()
        }

        val bitmap = with(Photo.Resource(markerRes)) {
            get(context)?.scale(context.dip(35), context.dip(35))!!
        }

        return MarkerOptions(landmark, bitmap, AnchorType.CENTERED, null, 0f, 3f)
    }
}
