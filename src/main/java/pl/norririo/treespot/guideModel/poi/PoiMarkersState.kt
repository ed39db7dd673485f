/*
 * Holds the event and place items shown as map markers. itemsToCluster is rebuilt on every read,
 * events first, with each item wrapped in a GuideClusterItem.
 */
package pl.norririo.treespot.guideModel.poi

import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

data class PoiMarkersState(
    val eventPois: List<BasePositionableItem> = emptyList(),
    val placePois: List<BasePositionableItem> = emptyList()
) {
    val itemsToCluster: List<GuideClusterItem>
        get() = (eventPois + placePois).map { GuideClusterItem(it) }
}
