/*
 * Holds the map filter's category tree, fetched once for the subclass's categoryType and cached in
 * a CompletableDeferred, so every caller receives the same list objects. clearFilters mutates
 * those objects in place.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter

import kotlinx.coroutines.CompletableDeferred
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

abstract class MapFilterViewModel(
    private val categoryRepository: CategoryRepository,
) : BaseCoroutineViewModel() {
    private val categories = CompletableDeferred<List<CategoryHierarchyViewParent>>()
    abstract val categoryType: CategoryType

    /**
     * Unchecks each parent and every entry in its childList.
     */
    suspend fun clearFilters() {
        val categories = getCategories()
        categories.forEach { parent ->
            parent.isChecked = false
            parent.childList.forEach { child ->
                child.isChecked = false
            }
        }
    }

    suspend fun getCategories(): List<CategoryHierarchyViewParent> {
        // Categories are loaded once and cached in the deferred
        if (!categories.isCompleted) {
            val root = categoryRepository.getCategories(categoryType)
            categories.complete(CategoryHierarchyViewParent.from(root, root.childCategories))
        }
        return categories.await()
    }
}
