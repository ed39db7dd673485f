/*
 * Routes a marker click to one of three callbacks. The listener is itself a (Marker) -> Unit, so
 * invoke checks the marker's tag: non-cluster tags go to onMarkerClicked, and clusters go through
 * clusterWasClicked, which separates single-item clusters from larger ones.
 */
package pl.norririo.treespot.commonMap.mapengine.clusterClick

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.marker.Marker

interface ClusterClickListener : (Marker) -> Unit {
    fun onClusterClicked(marker: Marker, cluster: Cluster<out ClusterItem>)
    fun onClusterItemClicked(marker: Marker, clusterItem: ClusterItem)
    fun onMarkerClicked(marker: Marker)

    fun clusterWasClicked(marker: Marker, tag: Cluster<*>) {
        when (tag.items.size) {
            1 -> {
                onClusterItemClicked(marker, tag.items.first())
            }
            // An empty cluster has no item to report, so it throws instead of calling either
            // callback.
            0 -> throw IllegalArgumentException("Clicked on empty cluster")
            else -> {
                onClusterClicked(marker, tag)
            }
        }
    }

    override fun invoke(marker: Marker) {
        when (val tag: Any? = marker.tag) {
            is Cluster<*> -> {
                clusterWasClicked(
                    marker,
                    tag
                )
            }
            else -> onMarkerClicked(marker)
        }
    }
}
