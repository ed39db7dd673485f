/*
 * Shows an item's name as plain text, for example on place cards.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.TextView
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

fun loadItemName(entity: BasePositionableItem, textView: TextView) {
    textView.text = entity.name
}
