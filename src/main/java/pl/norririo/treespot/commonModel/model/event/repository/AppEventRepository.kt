/*
 * Event source for the app, given its modifiers. The guide implementation hands the modifiers
 * unchanged to EventRepository and returns its list as it comes.
 */
package pl.norririo.treespot.commonModel.model.event.repository

import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface AppEventRepository {
    suspend fun getEvents(modifiers: List<ItemModifier>): List<Event>
}

/** The guide's events for the app's map. */
class GuideAppEventRepository(private val eventRepository: EventRepository) : AppEventRepository {
    override suspend fun getEvents(modifiers: List<ItemModifier>) = eventRepository.getEvents(modifiers)
}
