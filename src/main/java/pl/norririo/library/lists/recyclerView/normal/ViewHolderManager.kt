package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/** Picks the row type of each item and builds the holders for it. */
abstract class ViewHolderManager<T> {
    abstract fun getType(item: T, position: Int): Int
    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T>
}
