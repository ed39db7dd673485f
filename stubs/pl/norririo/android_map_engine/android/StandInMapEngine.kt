// Stand-in for the map renderer engine (not available here): keeps markers, polylines, camera,
// padding and listeners in memory, works out the camera and screen positions with the Web
// Mercator projection, and draws nothing.
package pl.norririo.android_map_engine.android

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.engine.CameraPosition
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions

class StandInMapEngine(private val size: () -> Pair<Int, Int>) : MapEngine<Bitmap> {
    val markers = linkedMapOf<Marker, MarkerOptions<Bitmap>>()
    val polylines = mutableListOf<Polyline>()
    val padding = IntArray(4)
    var userLocationMarkerShown = false
        private set
    override var cameraPosition = CameraPosition(0.0, 0.0, 1.0)
        private set
    internal var onCameraChanged: () -> Unit = {}

    private val handler = Handler(Looper.getMainLooper())
    private var markerClickListener: ((Marker) -> Unit)? = null
    private var polylinesClickListener: ((List<Polyline>, LatLng) -> Unit)? = null
    private val mapClickListeners = mutableListOf<(LatLng) -> Boolean>()
    private val idleListeners = mutableListOf<() -> Unit>()
    private val moveListeners = mutableListOf<() -> Unit>()
    private val rotateListeners = mutableListOf<RotateGestureListener>()
    private val clusterItemClickListeners = mutableListOf<(Pair<Marker, ClusterItem>) -> Unit>()
    private val clusterClickListeners = mutableListOf<(Pair<Marker, Cluster<*>>) -> Unit>()

    override fun addMarker(options: MarkerOptions<Bitmap>) =
        Marker(options.id, options.position, options.tag, options.icon.height).also { markers[it] = options }

    override fun removeMarker(marker: Marker) {
        markers.remove(marker)
    }

    override fun addPolyline(options: PolylineOptions) =
        Polyline(options, ::removePolyline).also { polylines += it }

    override fun removePolyline(polyline: Polyline) {
        polylines.remove(polyline)
    }

    override fun updateCamera(update: CameraPositionUpdate, onFinished: (() -> Unit)?) {
        val camera = cameraPosition
        cameraPosition = when (update) {
            is CameraPositionUpdate.ToPointZoom -> camera.copy(latitude = update.point.latitude, longitude = update.point.longitude, zoom = update.zoom)
            is CameraPositionUpdate.ToPoint -> camera.copy(latitude = update.point.latitude, longitude = update.point.longitude)
            is CameraPositionUpdate.ToPointList -> fit(update.points, IntArray(4) { update.padding })
            is CameraPositionUpdate.ToPointListCustomPadding ->
                fit(update.points, intArrayOf(update.left, update.top, update.right, update.bottom))
            is CameraPositionUpdate.Attributes -> camera.copy(
                latitude = update.position?.latitude ?: camera.latitude,
                longitude = update.position?.longitude ?: camera.longitude,
                zoom = update.zoom?.takeUnless { update.dontZoomOut && it < camera.zoom } ?: camera.zoom,
                bearing = update.bearing ?: camera.bearing,
                tilt = update.tilt ?: camera.tilt
            )
        }
        onCameraChanged()
        cameraIdle(onFinished)
    }

    private fun cameraIdle(onFinished: (() -> Unit)? = null) = handler.post {
        idleListeners.toList().forEach { it() }
        onFinished?.invoke()
    }

    private fun fit(points: List<LatLng>, extra: IntArray): CameraPosition {
        if (points.isEmpty()) return cameraPosition
        val xs = points.map { mercatorX(it.longitude) }
        val ys = points.map { mercatorY(it.latitude) }
        val (width, height) = size()
        val left = padding[0] + extra[0]
        val top = padding[1] + extra[1]
        val right = padding[2] + extra[2]
        val bottom = padding[3] + extra[3]
        val spanX = (xs.max() - xs.min()) * TILE
        val spanY = (ys.max() - ys.min()) * TILE
        val zoom = min(
            log2(max(width - left - right, 1) / max(spanX, 1e-9)),
            log2(max(height - top - bottom, 1) / max(spanY, 1e-9))
        ).coerceIn(0.0, MAX_ZOOM)
        val world = TILE * 2.0.pow(zoom)
        val centerX = (xs.max() + xs.min()) / 2 + (right - left) / 2.0 / world
        val centerY = (ys.max() + ys.min()) / 2 + (bottom - top) / 2.0 / world
        return cameraPosition.copy(latitude = latitude(centerY), longitude = longitude(centerX), zoom = zoom)
    }

    override fun getVisibleBounds(): MapBounds {
        val (width, height) = size()
        val southWest = toLatLng(0f, height.toFloat())
        val northEast = toLatLng(width.toFloat(), 0f)
        return MapBounds(
            LatLngAlt.create(southWest.latitude, southWest.longitude),
            LatLngAlt.create(northEast.latitude, northEast.longitude)
        )
    }

    override fun zoomTo(cluster: Cluster<*>) = updateCamera(
        CameraPositionUpdate.ToPointList(cluster.items.map { LatLngAlt.create(it.latitude, it.longitude) }, 0)
    )

    override fun showUserLocationMarker() {
        userLocationMarkerShown = true
    }

    override fun setOnMarkerClickListener(listener: (Marker) -> Unit) {
        markerClickListener = listener
    }

    override fun addOnMapClickListener(listener: (LatLng) -> Boolean) {
        mapClickListeners += listener
    }

    override fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLng) -> Unit) {
        polylinesClickListener = listener
    }

    override fun addOnMapIdleListener(listener: () -> Unit) {
        idleListeners += listener
    }

    override fun addOnMoveListener(listener: () -> Unit) {
        moveListeners += listener
    }

    override fun addOnRotateGestureListener(listener: RotateGestureListener) {
        rotateListeners += listener
    }

    override fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit) {
        clusterItemClickListeners += listener
    }

    override fun addOnClusterClickListener(listener: (Pair<Marker, Cluster<*>>) -> Unit) {
        clusterClickListeners += listener
    }

    fun screenPoint(position: LatLng): Pair<Float, Float> {
        val (width, height) = size()
        val world = TILE * 2.0.pow(cameraPosition.zoom)
        val x = (mercatorX(position.longitude) - mercatorX(cameraPosition.longitude)) * world + width / 2.0
        val y = (mercatorY(position.latitude) - mercatorY(cameraPosition.latitude)) * world + height / 2.0
        return x.toFloat() to y.toFloat()
    }

    fun toLatLng(x: Float, y: Float): LatLng {
        val (width, height) = size()
        val world = TILE * 2.0.pow(cameraPosition.zoom)
        return LatLngAlt.create(
            latitude(mercatorY(cameraPosition.latitude) + (y - height / 2.0) / world),
            longitude(mercatorX(cameraPosition.longitude) + (x - width / 2.0) / world)
        )
    }

    /**
     * A drag of the map by (dx, dy) pixels; the camera stops when the finger is lifted.
     */
    internal fun drag(dx: Float, dy: Float) {
        val (width, height) = size()
        val center = toLatLng(width / 2f - dx, height / 2f - dy)
        cameraPosition = cameraPosition.copy(latitude = center.latitude, longitude = center.longitude)
        onCameraChanged()
        moveListeners.toList().forEach { it() }
    }

    internal fun dragEnded() = cameraIdle()

    /**
     * A tap at (x, y): the topmost marker whose icon covers the point, else the polylines passing
     * within TOUCH_PX, else the map itself.
     */
    internal fun click(x: Float, y: Float) {
        val marker = markers.entries.reversed().sortedByDescending { it.value.zIndex }.firstOrNull { (marker, options) ->
            val (mx, my) = screenPoint(marker.position)
            val halfWidth = options.icon.width / 2f
            val top = if (options.anchorType == AnchorType.ANCHORED) my - options.icon.height else my - options.icon.height / 2f
            x in mx - halfWidth..mx + halfWidth && y in top..top + options.icon.height
        }?.key
        if (marker != null) return clickMarker(marker)
        val position = toLatLng(x, y)
        val hitPolylines = polylines.filter { polyline ->
            polyline.options.points.map { screenPoint(it) }.zipWithNext().any { (a, b) -> distance(x, y, a, b) <= TOUCH_PX }
        }
        val polylinesListener = polylinesClickListener
        if (hitPolylines.isNotEmpty() && polylinesListener != null) polylinesListener(hitPolylines, position)
        else mapClickListeners.toList().firstOrNull { it(position) }
    }

    private fun clickMarker(marker: Marker) {
        markerClickListener?.invoke(marker)
        when (val tag = marker.tag) {
            is Cluster<*> -> if (tag.items.size == 1) clusterItemClickListeners.toList().forEach { it(marker to tag.items.first()) }
            else clusterClickListeners.toList().forEach { it(marker to tag) }
            is ClusterItem -> clusterItemClickListeners.toList().forEach { it(marker to tag) }
        }
    }

    private fun distance(x: Float, y: Float, a: Pair<Float, Float>, b: Pair<Float, Float>): Float {
        val dx = b.first - a.first
        val dy = b.second - a.second
        val lengthSquared = dx * dx + dy * dy
        val t = if (lengthSquared == 0f) 0f else (((x - a.first) * dx + (y - a.second) * dy) / lengthSquared).coerceIn(0f, 1f)
        return hypot(x - a.first - t * dx, y - a.second - t * dy)
    }

    private companion object {
        const val TILE = 256.0
        const val MAX_ZOOM = 20.0
        const val TOUCH_PX = 24f

        fun mercatorX(longitude: Double) = (longitude + 180) / 360
        fun mercatorY(latitude: Double): Double {
            val sinLat = sin(latitude.coerceIn(-85.0511, 85.0511) * PI / 180)
            return 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
        }
        fun longitude(x: Double) = x * 360 - 180
        fun latitude(y: Double) = atan(kotlin.math.sinh(PI * (1 - 2 * y))) * 180 / PI
    }
}
