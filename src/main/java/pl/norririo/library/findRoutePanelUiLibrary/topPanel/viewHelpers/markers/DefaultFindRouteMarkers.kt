package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

import android.content.Context
import android.graphics.Bitmap
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.Marker

/** Markers of the points of a route being composed, drawn on [mapView] with a picture per point's index. */
abstract class DefaultFindRouteMarkers(protected val context: Context, protected val mapView: MapView<Bitmap>) : FindRouteMarkers {
    abstract val defaultPhoto: Photo
    abstract val photoCreator: (Int) -> Photo
    protected var markers: List<Marker> = listOf()
}
