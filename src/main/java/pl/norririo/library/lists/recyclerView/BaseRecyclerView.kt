/*
 * A RecyclerView backed by a ListAdapter. The ViewHolderManager picks each row's view type,
 * creates its holders, and binds rows through them. initialize sets the layout manager, an
 * optional snap helper and the adapter, with the item callback that diffs each submitted list. Row
 * taps go to the listener set by onRowClickedListener.
 */
package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback

/** A list of [T] rows diffed on each [submitList]; [initialize] must run first. */
open class BaseRecyclerView<T>(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var rowClickedListener: ((T) -> Unit)? = null
    /**
     * Stays unset until initialize runs, so calling submitList before it throws.
     */
    private lateinit var listAdapter: RowAdapter

    fun initialize(
        viewHolderManager: ViewHolderManager<T>,
        layoutManager: LayoutManager,
        snapHelper: SnapHelper? = null,
        itemCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback()
    ) {
        this.layoutManager = layoutManager
        // With no snap helper, nothing is attached.
        snapHelper?.attachToRecyclerView(this)
        listAdapter = RowAdapter(viewHolderManager, itemCallback)
        adapter = listAdapter
    }

    /**
     * Like the next two, this overload forwards to the full initialize and fills in the missing
     * arguments.
     */
    fun initialize(rowManager: ViewHolderManager<T>, layoutManager: LayoutManager, snapHelper: SnapHelper?) =
        initialize(rowManager, layoutManager, snapHelper, DefaultItemCallback())

    fun initialize(viewHolderManager: ViewHolderManager<T>, layoutManager: LayoutManager, diffUtil: DiffUtil.ItemCallback<T>) =
        initialize(viewHolderManager, layoutManager, null, diffUtil)

    fun initialize(viewHolderManager: ViewHolderManager<T>, layoutManager: LayoutManager, diffCallback: DefaultItemCallback<T>) =
        initialize(viewHolderManager, layoutManager, null, diffCallback)

    fun onRowClickedListener(listener: (T) -> Unit) {
        rowClickedListener = listener
    }

    /**
     * The ListAdapter diffs the new list against the current one with the item callback and
     * updates only the rows that changed.
     */
    fun submitList(list: List<T>) = listAdapter.submitList(list)

    private inner class RowAdapter(
        private val viewHolderManager: ViewHolderManager<T>,
        itemCallback: DiffUtil.ItemCallback<T>
    ) : ListAdapter<T, BaseViewHolder<T>>(itemCallback) {

        override fun getItemViewType(position: Int) = viewHolderManager.getType(getItem(position), position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)).apply {
                itemView.setOnClickListener {
                    // The position is read when the row is tapped, so a reused holder reports the
                    // item it shows now. NO_POSITION, which a row being removed can have, is
                    // ignored.
                    bindingAdapterPosition.takeIf { it != NO_POSITION }?.let { rowClickedListener?.invoke(getItem(it)) }
                }
            }

        override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.bind(position, getItem(position))

        // Without payloads, the whole row is bound. Otherwise the holder gets the payloads for a
        // partial update.
        override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) =
            if (payloads.isEmpty()) onBindViewHolder(holder, position)
            else holder.bindWithPayload(position, getItem(position), payloads)
    }
}
