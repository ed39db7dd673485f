/*
 * The same map filter view model as the POI one, set to trip categories through categoryType, the
 * only value that differs between them.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.trip

import pl.norririo.treespot.componentMap.cumulative.map.filter.MapFilterViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

class MapTripFilterViewModel(categoryRepository: CategoryRepository) : MapFilterViewModel(categoryRepository) {
    override val categoryType = CategoryType.TRIP
}
