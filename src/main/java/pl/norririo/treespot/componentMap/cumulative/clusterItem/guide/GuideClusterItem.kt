/*
 * Adapts a positionable guide item to the clustering engine's ClusterItem. Coordinates are read
 * live from the item's position, and the category id becomes the icon cache key.
 */
package pl.norririo.treespot.componentMap.cumulative.clusterItem.guide

import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class GuideClusterItem(val item: BasePositionableItem) : ClusterItem {
    override val latitude: Double
        get() = item.position.latitude
    override val longitude: Double
        get() = item.position.longitude
    /**
     * All items of one category yield the same key.
     */
    override val iconCacheKey: String
        get() = item.categoryId.toString()

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    /**
     * Compares the same three values that hashCode mixes, so equal items always have equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuideClusterItem) return false

        if (item != other.item) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false

        return true
    }
}
