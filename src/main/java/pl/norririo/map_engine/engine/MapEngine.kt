package pl.norririo.map_engine.engine

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions

/**
 * A map whose markers carry icons of type I. A clicked marker goes to the marker click listener;
 * a marker tagged with a Cluster of several items also goes to the cluster click listeners, one
 * tagged with a single-item Cluster or a ClusterItem to the cluster item click listeners.
 */
interface MapEngine<I> {
    val cameraPosition: CameraPosition

    fun addMarker(options: MarkerOptions<I>): Marker
    fun removeMarker(marker: Marker)
    fun addPolyline(options: PolylineOptions): Polyline
    fun removePolyline(polyline: Polyline)
    fun updateCamera(update: CameraPositionUpdate, onFinished: (() -> Unit)? = null)
    fun getVisibleBounds(): MapBounds
    fun zoomTo(cluster: Cluster<*>)
    fun showUserLocationMarker()

    fun setOnMarkerClickListener(listener: (Marker) -> Unit)
    fun addOnMapClickListener(listener: (LatLng) -> Boolean)
    fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLng) -> Unit)
    fun addOnMapIdleListener(listener: () -> Unit)
    fun addOnMoveListener(listener: () -> Unit)
    fun addOnRotateGestureListener(listener: RotateGestureListener)
    fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit)
    fun addOnClusterClickListener(listener: (Pair<Marker, Cluster<*>>) -> Unit)
}

/**
 * The listener hears camera moves the user makes by dragging the map.
 */
fun MapEngine<*>.addOnMoveGestureListener(listener: () -> Unit) = addOnMoveListener(listener)
