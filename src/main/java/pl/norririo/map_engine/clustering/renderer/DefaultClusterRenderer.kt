package pl.norririo.map_engine.clustering.renderer

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions

/**
 * Replaces the markers it drew last with one marker per cluster, tagged with the cluster: a
 * single item is drawn with its own icon, a larger cluster with the cluster icon.
 */
class DefaultClusterRenderer<T : ClusterItem, I>(
    private val mapView: MapView<I>,
    private val iconGenerator: ClusterIconGenerator<T, I>
) {
    private var markers: List<Marker> = listOf()

    suspend fun render(clusters: List<Cluster<T>>) {
        val options = clusters.map { cluster ->
            if (cluster.items.size == 1) {
                MarkerOptions(cluster, iconGenerator.itemIcon(cluster.items.first()), AnchorType.ANCHORED, tag = cluster)
            } else {
                MarkerOptions(cluster, iconGenerator.clusterIcon(cluster), AnchorType.CENTERED, tag = cluster, zIndex = 1f)
            }
        }
        val engine = mapView.waitForEngine()
        markers.forEach { engine.removeMarker(it) }
        markers = options.map { engine.addMarker(it) }
    }
}
