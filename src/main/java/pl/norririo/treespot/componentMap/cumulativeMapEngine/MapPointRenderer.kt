/*
 * Draws at most one selected map point as a marker and opens its cloud. Each render waits for the
 * engine, removes the previous marker and hides the cloud. Then, for a non-null point, it adds a
 * new marker and shows the cloud on it. Passing null only clears.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import android.content.Context
import pl.norririo.map_engine.marker.Marker
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction

class MapPointRenderer(
    val mapView: MapboxView,
    val context: Context,
    listener: (MapPointAction) -> Unit,
) {

    /**
     * Marker added by the last render, removed at the start of the next one.
     */
    private var marker: Marker? = null

    private val pointCloud = MapPointCloud(mapView, listener)

    suspend fun render(
        mapPoint: MapPoint?,
    ) {
        val mapEngine = mapView.waitForEngine()
        marker?.let { mapEngine.removeMarker(it) }
        pointCloud.hideCurrentCloud()

        mapPoint?.let {
            val markerOption = mapPoint.toMarkerOptions(context)
            marker = mapEngine.addMarker(markerOption)

            showMarker(mapPoint, marker!!)
        }
    }

    fun showMarker(mapPoint: MapPoint, marker: Marker) {
        pointCloud.showCloud(mapPoint, marker)
    }

    fun hideCurrentCloud() {
        pointCloud.hideCurrentCloud()
    }

    fun isCloudVisible(): Boolean {
        return pointCloud.isCloudVisible()
    }
}
