package pl.norririo.treespot.guideCommon.modifier.handler.list

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies modifiers to items already in memory; only those that the items themselves can answer
 * (their ids) narrow the list.
 */
class ListPositionableItemModifierHandler<T : BasePositionableItem> {

    fun handle(modifiers: List<ItemModifier>, items: List<T>): List<T> {
        val ids = modifiers.filterIsInstance<ItemModifier.Id>().map { it.itemId }
        return if (ids.isEmpty()) items else items.filter { it.id in ids }
    }
}
