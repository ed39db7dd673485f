/*
 * An event is a database item plus its start and end, held as text.
 */
package pl.norririo.treespot.guideCommon.event

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemBase

data class Event(private val item: ItemBase, val start: String, val end: String) : BasePositionableItem by item
