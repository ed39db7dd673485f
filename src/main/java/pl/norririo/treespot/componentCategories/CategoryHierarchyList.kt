/*
 * Wraps a RecyclerView as a checkable, expandable list of category parents and hands every
 * operation to a CategoryAdapter built in initialize. Check-state queries and bulk changes read
 * and change the adapter's parentList directly. After a bulk change the list refreshes, so the
 * rows and the change listener catch up.
 */
package pl.norririo.treespot.componentCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.componentCategories.adapter.CategoryAdapter
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryHierarchyList(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Set only by initialize, and every other member reads it, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var itemAdapter: CategoryAdapter

    val parentList: List<CategoryHierarchyViewParent> get() = itemAdapter.parentList

    fun initialize(viewHolderManager: ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>) {
        itemAdapter = CategoryAdapter(mutableListOf(), viewHolderManager)
        layoutManager = LinearLayoutManager(context)
        adapter = itemAdapter
    }

    /**
     * For an empty list this returns false, while isAllChecked returns true.
     */
    fun isAnyChecked(): Boolean = parentList.any { it.isChecked }

    fun isAllChecked(): Boolean = parentList.all { it.isChecked }

    fun expandAll() = itemAdapter.expandAllParents()

    fun collapseAll() = itemAdapter.collapseAllParents()

    /**
     * Passes a mutable copy, so later changes to the caller's list are not seen by the adapter.
     */
    fun renderCategories(categories: List<CategoryHierarchyViewParent>) {
        itemAdapter.setParentList(categories.toMutableList(), false)
    }

    fun gatherSelected(): List<Category.Child> = parentList.flatMap { it.gatherSelected() }

    /**
     * Unchecking changes the entries without notifying the adapter, so refresh is needed to redraw
     * the rows and fire the change listener.
     */
    fun clearCheckboxs() {
        parentList.forEach {
            it.uncheckAll()
        }
        refresh()
    }

    fun pickCheckboxs() {
        parentList.forEach {
            it.checkAll()
        }
        refresh()
    }

    fun refresh() = itemAdapter.refresh()

    fun addOnClickListener(listener: (Category) -> Unit) {
        itemAdapter.onCategoryClickListener = { listener(it) }
    }

    fun setOnChangeListener(listener: (List<CategoryHierarchyViewParent>) -> Unit) {
        // The adapter's callback takes no arguments, so parentList is read at each call and the
        // listener always gets the current state.
        itemAdapter.onChangeListener = { listener(parentList) }
    }
}
