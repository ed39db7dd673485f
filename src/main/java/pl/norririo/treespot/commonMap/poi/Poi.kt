/*
 * Wraps a positionable item as a clustering item for the map library, taking coordinates and title
 * from the wrapped item and delegating its other members to it.
 */
package pl.norririo.treespot.commonMap.poi

import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class Poi(val item: BasePositionableItem) : ClusterItem, BasePositionableItem by item {
    override fun getLongitude(): Double {
        return item.position.longitude
    }

    override fun getLatitude(): Double {
        return item.position.latitude
    }

    override fun getTitle(): String {
        return item.name
    }

    override fun getSnippet(): String? {
        return null
    }

    /**
     * Two wrappers are equal when their items share an id, even if their names or positions
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Poi) return false
        if (item.id != other.item.id) return false

        return true
    }

    override fun hashCode(): Int {
        return item.id.hashCode()
    }

}
