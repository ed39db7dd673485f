/*
 * Loads events, narrowed and ordered by the given item modifiers.
 */
package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface EventRepository {
    suspend fun getEvents(modifiers: List<ItemModifier>): List<Event>
}
