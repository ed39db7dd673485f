/*
 * Flattens a list of expandable parents into RecyclerView rows and keeps the adapter's
 * notifications in step with expanding and collapsing. Expansion state lives in a set of parents.
 * Every change rebuilds the rows table from that set before notifying, so row positions are always
 * read from the new table. Holders get this adapter and their parent position, then are bound
 * through the two open bind hooks.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Parents in order, each followed by its children while it is expanded; all start collapsed. */
open class BaseExpandableRecyclerAdapter<P : ExpandableParent<C>, C>(
    parentList: List<P>,
    private val viewHolderManager: ExpandableViewHolderManager<P, C>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var parentList: List<P> = parentList
        private set
    /**
     * Parents are tracked by equality, not by position, so a new list keeps the expansion of equal
     * parents, and equal parents share one state.
     */
    private val expanded = mutableSetOf<P>()

    /** (parent position, child position or -1 for the parent row) of each row. */
    private var rows = rows()

    /**
     * Example: parent A with two children, expanded, and parent B, collapsed, give [(0,-1), (0,0),
     * (0,1), (1,-1)], four rows.
     */
    private fun rows() = parentList.flatMapIndexed { p, parent ->
        listOf(p to -1) + if (parent in expanded) parent.childList.indices.map { p to it } else emptyList()
    }

    private fun rowOf(parentPosition: Int) = rows.indexOf(parentPosition to -1)

    @SuppressLint("NotifyDataSetChanged")
    fun setParentList(parentList: List<P>, preserveExpansion: Boolean) {
        this.parentList = parentList
        // Without preserveExpansion, every parent of the new list starts collapsed.
        if (preserveExpansion) expanded.retainAll(parentList.toSet()) else expanded.clear()
        rows = rows()
        notifyDataSetChanged()
    }

    fun isExpanded(parentPosition: Int) = parentList.getOrNull(parentPosition) in expanded

    fun expandParent(parentPosition: Int) {
        // Expanding a parent that is already expanded returns before notifying. In the example,
        // expanding B with three children rebuilds rows, finds B at row 3 and inserts rows 4 to 6.
        if (!expanded.add(parentList[parentPosition])) return
        rows = rows()
        notifyItemRangeInserted(rowOf(parentPosition) + 1, parentList[parentPosition].childList.size)
        notifyItemChanged(rowOf(parentPosition))
    }

    fun collapseParent(parentPosition: Int) {
        if (!expanded.remove(parentList[parentPosition])) return
        rows = rows()
        // The rows are already rebuilt without the children, but the parent row stays at the same
        // place, so the removed range starts right below it.
        notifyItemRangeRemoved(rowOf(parentPosition) + 1, parentList[parentPosition].childList.size)
        notifyItemChanged(rowOf(parentPosition))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun expandAllParents() {
        expanded.addAll(parentList)
        rows = rows()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun collapseAllParents() {
        expanded.clear()
        rows = rows()
        notifyDataSetChanged()
    }

    open fun notifyParentChanged(parentPosition: Int) {
        val shownChildren = if (isExpanded(parentPosition)) parentList[parentPosition].childList.size else 0
        // The range covers the parent row and, when the parent is expanded, each of its shown
        // children.
        notifyItemRangeChanged(rowOf(parentPosition), 1 + shownChildren)
    }

    open fun notifyChildChanged(parentPosition: Int, childPosition: Int) {
        // A child of a collapsed parent has no row, so nothing is notified.
        rows.indexOf(parentPosition to childPosition).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    open fun onBindParentViewHolder(parentViewHolder: BaseParentViewHolder<P, C>, parentPosition: Int, parent: P) =
        parentViewHolder.bind(parent)

    open fun onBindChildViewHolder(
        childViewHolder: BaseChildViewHolder<in P, C>,
        parentPosition: Int,
        childPosition: Int,
        child: C
    ) = childViewHolder.bind(parentList[parentPosition], child)

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position].second < 0) PARENT else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PARENT) viewHolderManager.createParentViewHolder(parent).also { it.adapter = this }
        else viewHolderManager.createChildViewHolder(parent).also { it.adapter = this }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType: a row with child index -1 got a parent holder, and
        // any other row got a child holder.
        val (p, c) = rows[position]
        if (c < 0) {
            holder as BaseParentViewHolder<P, C>
            holder.parentPosition = p
            onBindParentViewHolder(holder, p, parentList[p])
        } else {
            holder as BaseChildViewHolder<P, C>
            holder.parentPosition = p
            onBindChildViewHolder(holder, p, c, parentList[p].childList[c])
        }
    }

    private companion object {
        const val PARENT = 0
        const val CHILD = 1
    }
}
