/*
 * Each render waits for the map engine, then swaps the previous polylines for new ones; rendering
 * null only clears them.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeTrace

import android.graphics.Bitmap
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.commonModel.model.RouteTrace

/** Draws the selected route's trace, one line per segment in [color]; a new trace replaces the last. */
class RouteTraceRenderer(private val mapView: MapView<Bitmap>, private val color: Int) {
    /**
     * The lines now on the map, which the next render removes.
     */
    private var polylines: List<Polyline> = listOf()

    suspend fun render(trace: RouteTrace?) {
        val engine = mapView.waitForEngine()
        polylines.forEach { engine.removePolyline(it) }
        // Segments with fewer than two points are skipped because they cannot form a line; a null
        // trace leaves the list empty.
        polylines = trace?.segments.orEmpty().filter { it.points.size > 1 }.map { segment ->
            engine.addPolyline(PolylineOptions().apply {
                color = this@RouteTraceRenderer.color
                width = WIDTH
                addPoints(segment.points)
            })
        }
    }

    private companion object {
        const val WIDTH = 6f
    }
}
