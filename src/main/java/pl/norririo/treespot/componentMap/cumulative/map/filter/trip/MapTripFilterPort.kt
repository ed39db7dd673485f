/*
 * Receives the child categories chosen to filter the map's trips.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.trip

import pl.norririo.treespot.guideCommon.category.Category

interface MapTripFilterPort {
    fun filterTrips(categories: List<Category.Child>)
}
