/*
 * Extends the generic expandable adapter with category click and change callbacks. The parent and
 * child notification overrides forward to the base class and then fire onChangeListener. Refresh
 * does the same after a full rebind. Binding wires clicks so that childless parents report their
 * own category and children report their wrapped category. Parents with children keep only the
 * base binding's behaviour.
 */
package pl.norririo.treespot.componentCategories.adapter

import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryAdapter(
    parentList: List<CategoryHierarchyViewParent>,
    viewHolderManager: ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>
) : BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>(
    parentList = parentList,
    viewHolderManager = viewHolderManager
) {

    /**
     * Null until set, and then clicks do nothing. It is read at click time, not bind time, so
     * replacing it also affects rows already bound.
     */
    var onCategoryClickListener: ((Category) -> Unit)? = null

    /**
     * Invoked with no arguments after each single parent or child change and after refresh, so
     * listeners must read the state themselves.
     */
    var onChangeListener: (() -> Unit)? = null

    override fun notifyParentChanged(parentPosition: Int) {
        super.notifyParentChanged(parentPosition)
        onChangeListener?.invoke()
    }

    override fun notifyChildChanged(parentPosition: Int, childPosition: Int) {
        super.notifyChildChanged(parentPosition, childPosition)
        onChangeListener?.invoke()
    }

    override fun onBindParentViewHolder(
        parentViewHolder: BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>,
        parentPosition: Int,
        parent: CategoryHierarchyViewParent
    ) {
        super.onBindParentViewHolder(parentViewHolder, parentPosition, parent)
        //With categories without children
        if (parent.childList.isEmpty()) parentViewHolder.itemView.onClick {
            onCategoryClickListener?.invoke(parent.parentCategory)
        }
    }

    override fun onBindChildViewHolder(
        childViewHolder: BaseChildViewHolder<in CategoryHierarchyViewParent, CheckableCategoryChild>,
        parentPosition: Int,
        childPosition: Int,
        child: CheckableCategoryChild
    ) {
        childViewHolder.itemView.onClick {
            // Reports the category wrapped by the checkable child, not the wrapper itself.
            onCategoryClickListener?.invoke(child.child)
        }
        super.onBindChildViewHolder(childViewHolder, parentPosition, childPosition, child)
    }

    /**
     * notifyDataSetChanged does not pass through the notify overrides above. So checkChanged fires
     * the change listener explicitly, once per refresh.
     */
    fun refresh() {
        notifyDataSetChanged()
        checkChanged()
    }

    fun checkChanged() {
        onChangeListener?.invoke()
    }
}
