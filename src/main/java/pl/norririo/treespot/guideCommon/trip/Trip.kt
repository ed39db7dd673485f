/*
 * A trip as a positionable item with its difficulty, duration, distance and optional extra
 * attributes.
 */
package pl.norririo.treespot.guideCommon.trip

import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemBase
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

/**
 * Name, id and position come from item by delegation.
 */
data class Trip(
    private val item: ItemBase,
    val difficulty: TripDifficulty,
    val duration: Duration,
    val distance: Distance,
    val attributes: Map<String, Any>?
) : BasePositionableItem by item
