package pl.norririo.library.lists.recyclerView.normal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, entity: T)

    /** A partial update with the diff's change payloads; the full [bind] is not repeated. */
    open fun bindWithPayload(position: Int, entity: T, payloads: List<Any>) = Unit
}
