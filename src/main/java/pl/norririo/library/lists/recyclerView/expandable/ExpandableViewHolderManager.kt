package pl.norririo.library.lists.recyclerView.expandable

import android.view.ViewGroup

/** A parent row that unfolds into its [childList]. */
interface ExpandableParent<C> {
    val childList: List<C>
}

abstract class ExpandableViewHolderManager<P, C> {
    abstract fun createParentViewHolder(parent: ViewGroup): BaseParentViewHolder<P, C>
    abstract fun createChildViewHolder(parent: ViewGroup): BaseChildViewHolder<P, C>
}
