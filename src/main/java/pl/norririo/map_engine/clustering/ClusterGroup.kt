package pl.norririo.map_engine.clustering

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.mapView.MapView

/**
 * Shows items on the map, joining those that lie within [distancePx] screen pixels of one another
 * at the camera's zoom into clusters. A group of fewer than [minClusterSize] items is shown item by
 * item. The grouping is redone when the items change and when the camera stops at a new zoom.
 */
class ClusterGroup<T : ClusterItem, I>(
    private val mapView: MapView<I>,
    private val renderer: DefaultClusterRenderer<T, I>,
    val tag: ClusterGroupTag,
    private val distancePx: Double = 100.0
) {
    var minClusterSize: Int = 4
        @JvmName("minClusterSize") get
        @JvmName("updateMinClusterSize") set

    fun setMinClusterSize(size: Int) {
        minClusterSize = size
    }

    private val mutex = Mutex()
    private var items: List<T> = listOf()
    private var clusteredZoom: Double? = null

    suspend fun clusterItems(items: List<T>) = mutex.withLock {
        this.items = items
        render(mapView.waitForEngine().cameraPosition.zoom)
    }

    suspend fun onCameraIdle() = mutex.withLock {
        val zoom = mapView.waitForEngine().cameraPosition.zoom
        if (zoom != clusteredZoom) render(zoom)
    }

    private suspend fun render(zoom: Double) {
        clusteredZoom = zoom
        renderer.render(cluster(items, zoom, minClusterSize, distancePx))
    }

    companion object {
        /**
         * Greedy grouping in list order: each item not yet taken gathers every free item whose
         * projected position at [zoom] lies within [distancePx] of it on both axes.
         */
        fun <T : ClusterItem> cluster(
            items: List<T>,
            zoom: Double,
            minClusterSize: Int,
            distancePx: Double
        ): List<Cluster<T>> {
            val worldSize = 256 * 2.0.pow(zoom)
            val points = items.map { it to project(it, worldSize) }
            val taken = BooleanArray(items.size)
            val clusters = mutableListOf<Cluster<T>>()
            points.forEachIndexed { index, (_, center) ->
                if (taken[index]) return@forEachIndexed
                val near = points.indices.filter { other ->
                    !taken[other] &&
                        kotlin.math.abs(points[other].second.first - center.first) <= distancePx &&
                        kotlin.math.abs(points[other].second.second - center.second) <= distancePx
                }
                near.forEach { taken[it] = true }
                val members = near.map { points[it].first }
                if (members.size >= minClusterSize) clusters += Cluster(members)
                else members.forEach { clusters += Cluster(listOf(it)) }
            }
            return clusters
        }

        private fun project(item: ClusterItem, worldSize: Double): Pair<Double, Double> {
            val x = (item.longitude + 180) / 360 * worldSize
            val sinLat = kotlin.math.sin(item.latitude.coerceIn(-85.0511, 85.0511) * PI / 180)
            val y = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * worldSize
            return x to y
        }
    }
}
