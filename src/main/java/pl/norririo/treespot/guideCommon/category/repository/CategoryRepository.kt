/*
 * Reads categories in two ways: the ones assigned to one item, as a flat list, or a kind's whole
 * tree from its root.
 */
package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {
    suspend fun getCategoriesOf(itemId: ItemId): List<Category>

    /**
     * The root of the kind's category tree.
     */
    suspend fun getCategories(type: CategoryType): Category.Parent
}
