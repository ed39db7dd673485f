/*
 * Receives the child categories chosen to filter the map's POIs.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.poi

import pl.norririo.treespot.guideCommon.category.Category

interface MapPoiFilterPort {
    fun filterPois(categories: List<Category.Child>)
}
