package pl.norririo.treespot.guideCommon.trip

import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

/**
 * A trip's route, in the segments it was drawn in, and the places along it.
 */
data class TripTrace(val segments: List<Segment>, val places: List<BasePositionableItem>) {

    val allPoints: List<MapPoint> get() = segments.flatMap { it.points }

    data class Segment(val points: List<MapPoint>)
}
