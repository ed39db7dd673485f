/*
 * The shared map filter view model, set to point categories through the overridden categoryType,
 * which is the only way it differs from the trip filter.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.poi

import pl.norririo.treespot.componentMap.cumulative.map.filter.MapFilterViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

class MapPoiFilterViewModel(categoryRepository: CategoryRepository) : MapFilterViewModel(categoryRepository) {
    override val categoryType = CategoryType.POINT
}
