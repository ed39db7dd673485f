package pl.norririo.treespot.guideModel.trip.list

import kotlin.time.DurationUnit
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * Narrows loaded trips by the modifiers the trips themselves can answer: their ids, length and
 * duration.
 */
class TripModifierHandler {
    private val itemHandler = ListPositionableItemModifierHandler<Trip>()

    fun handle(modifiers: List<ItemModifier>, trips: List<Trip>): List<Trip> =
        itemHandler.handle(modifiers, trips).filter { trip ->
            modifiers.all { modifier ->
                when (modifier) {
                    is ItemModifier.Length -> trip.distance.inMeters in modifier.minMeters..modifier.maxMeters
                    is ItemModifier.Duration ->
                        trip.duration.toDouble(DurationUnit.MINUTES) in modifier.minMinutes..modifier.maxMinutes
                    else -> true
                }
            }
        }
}
