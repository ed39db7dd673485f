/*
 * List row model for one category, with all its leaf categories flattened below it however deep
 * the hierarchy goes. from builds one row per given category and collects a Parent's leaves
 * recursively; a Child gets a row with no children. gatherSelected returns the checked leaves, or
 * for a childless row the category itself when it is a Child and checked. An empty Parent
 * therefore yields nothing. checkAll and uncheckAll set the row flag and every child flag
 * together.
 */
package pl.norririo.treespot.componentCategories.viewEntity

import pl.norririo.library.lists.recyclerView.expandable.ExpandableParent
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * A category of the list with the leaf categories below it; one without any is checked itself.
 */
class CategoryHierarchyViewParent(
    val parentCategory: Category,
    override val childList: List<CheckableCategoryChild>,
    var isChecked: Boolean = false
) : ExpandableParent<CheckableCategoryChild> {

    fun gatherSelected(): List<Category.Child> =
        if (childList.isEmpty()) listOfNotNull((parentCategory as? Category.Child)?.takeIf { isChecked })
        else childList.filter { it.isChecked }.map { it.child }

    fun checkAll() = setAll(true)

    fun uncheckAll() = setAll(false)

    private fun setAll(checked: Boolean) {
        isChecked = checked
        childList.forEach { it.isChecked = checked }
    }

    companion object {
        fun from(root: Category, childCategories: List<Category>): List<CategoryHierarchyViewParent> =
            childCategories.map { category ->
                val leaves = if (category is Category.Parent) category.leaves() else emptyList()
                CategoryHierarchyViewParent(category, leaves.map(::CheckableCategoryChild))
            }

        /**
         * A Parent holding Child A and a Parent with Child B yields [A, B].
         */
        private fun Category.leaves(): List<Category.Child> = when (this) {
            is Category.Child -> listOf(this)
            is Category.Parent -> childCategories.flatMap { it.leaves() }
        }
    }
}
