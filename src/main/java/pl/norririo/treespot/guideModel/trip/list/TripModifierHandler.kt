package pl.norririo.treespot.guideModel.trip.list

import kotlin.time.DurationUnit
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * Narrows loaded trips by the modifiers the trips themselves can answer (their ids, length and
 * duration) and orders them by distance from the point of a Near modifier.
 */
class TripModifierHandler {
    private val itemHandler = ListPositionableItemModifierHandler<Trip>()

    fun handle(modifiers: List<ItemModifier>, trips: List<Trip>): List<Trip> {
        val near = modifiers.filterIsInstance<ItemModifier.Near>().lastOrNull()?.let { LatLngAlt.create(it.latitude, it.longitude) }
        val filtered = itemHandler.handle(modifiers, trips).filter { trip ->
            modifiers.all { modifier ->
                when (modifier) {
                    is ItemModifier.Length -> trip.distance.inMeters in modifier.minMeters..modifier.maxMeters
                    is ItemModifier.Duration ->
                        trip.duration.toDouble(DurationUnit.MINUTES) in modifier.minMinutes..modifier.maxMinutes
                    else -> true
                }
            }
        }
        return if (near == null) filtered else filtered.sortedBy { it.position.distanceToPoint(near).inMeters }
    }
}
