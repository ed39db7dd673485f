/*
 * Builds check-box rows for the category filter list, with parents at one padding step and
 * children at three, and keeps the row models' flags in step with the boxes. A parent box sets its
 * own flag and those of all its children. A child box sets its own flag and recomputes its
 * parent's flag as whether every child is checked. Both then call notifyParentChanged.
 */
package pl.norririo.treespot.componentCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * Rows with a check box: checking a parent checks all its children, a parent is checked while all
 * its children are.
 */
class CheckableCategoryHierarchyViewHolderManager(
    private val layoutInflater: LayoutInflater
) : ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>() {

    private fun checkBox(indent: Int) = CheckBox(layoutInflater.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts 12dp to pixels: at density 2 this is 24px, so a parent's text starts 24px in
        // and a child's 72px in.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding * (1 + indent), padding, padding, padding)
    }

    override fun createParentViewHolder(parent: ViewGroup) =
        object : BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(checkBox(0)) {
            override fun bind(parent: CategoryHierarchyViewParent) = with(itemView as CheckBox) {
                // Row views are reused, so the old listener is removed first; otherwise setting
                // isChecked below would fire it and write this state into the models of the row
                // the view showed before.
                setOnCheckedChangeListener(null)
                text = parent.parentCategory.name
                isChecked = parent.isChecked
                setOnCheckedChangeListener { _, checked ->
                    if (checked) parent.checkAll() else parent.uncheckAll()
                    notifyParentChanged()
                }
            }
        }

    override fun createChildViewHolder(parent: ViewGroup) =
        object : BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(checkBox(2)) {
            override fun bind(parent: CategoryHierarchyViewParent, child: CheckableCategoryChild) = with(itemView as CheckBox) {
                setOnCheckedChangeListener(null)
                text = child.child.name
                isChecked = child.isChecked
                setOnCheckedChangeListener { _, checked ->
                    child.isChecked = checked
                    // With three children, unchecking any one makes the parent false, and checking
                    // the last unchecked one makes it true again.
                    parent.isChecked = parent.childList.all { it.isChecked }
                    notifyParentChanged()
                }
            }
        }
}
