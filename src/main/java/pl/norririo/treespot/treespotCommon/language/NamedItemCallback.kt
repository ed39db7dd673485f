package pl.norririo.treespot.treespotCommon.language

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

/**
 * Rows of the same item are the same row; it is drawn again when its name changes, as it does
 * with the language.
 */
class NamedItemCallback<T : BasePositionableItem> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.name == newItem.name
}
