package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseParentViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var adapter: BaseExpandableRecyclerAdapter<*, *>? = null
    var parentPosition = RecyclerView.NO_POSITION
        internal set

    val isExpanded get() = adapter?.isExpanded(parentPosition) == true

    abstract fun bind(parent: P)

    fun toggleExpansion() {
        adapter?.run { if (isExpanded(parentPosition)) collapseParent(parentPosition) else expandParent(parentPosition) }
    }

    /** Rebinds this parent and its visible children, e.g. after its check state changed. */
    fun notifyParentChanged() {
        adapter?.notifyParentChanged(parentPosition)
    }
}

abstract class BaseChildViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var adapter: BaseExpandableRecyclerAdapter<*, *>? = null
    var parentPosition = RecyclerView.NO_POSITION
        internal set

    abstract fun bind(parent: P, child: C)

    /** Rebinds the parent of this child together with all its visible children. */
    fun notifyParentChanged() {
        adapter?.notifyParentChanged(parentPosition)
    }
}
