package pl.norririo.treespot.componentMap.cumulative.clusterItem.guide

import android.content.Context
import android.graphics.Bitmap
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.renderer.ClusterIconGenerator
import pl.norririo.treespot.componentMap.cumulative.clusterItem.ClusterIconProvider
import pl.norririo.treespot.componentMap.cumulative.clusterItem.ClusterIconStyle

/** A cluster of guide items shows as a circle with its count, a single item with its category's marker. */
class GuideClusterIconGenerator(context: Context, style: ClusterIconStyle) : ClusterIconGenerator<GuideClusterItem, Bitmap> {
    private val clusterIcons = ClusterIconProvider(context, style)
    private val itemIcons = GuideItemIconProvider(context)

    override suspend fun clusterIcon(cluster: Cluster<GuideClusterItem>) = clusterIcons.getIcon(cluster)

    override suspend fun itemIcon(item: GuideClusterItem) = itemIcons.getIcon(item)
}
