package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.LatLng

/**
 * Items shown as one marker at the mean of their positions.
 */
data class Cluster<T : ClusterItem>(val items: Collection<T>) : LatLng {
    override val latitude: Double = items.sumOf { it.latitude } / items.size
    override val longitude: Double = items.sumOf { it.longitude } / items.size
}
