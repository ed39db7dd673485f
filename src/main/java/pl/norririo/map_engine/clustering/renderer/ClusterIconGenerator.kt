/*
 * Supplies map icons of type I, suspending while they are built: one icon for a whole cluster and
 * one for a single item.
 */
package pl.norririo.map_engine.clustering.renderer

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem

interface ClusterIconGenerator<T : ClusterItem, I> {
    suspend fun clusterIcon(cluster: Cluster<T>): I
    suspend fun itemIcon(item: T): I
}
