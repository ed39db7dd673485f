package pl.norririo.componentMainMap.features.map.segments

import pl.norririo.componentMainMap.features.map.MainMapSegment
import pl.norririo.treespot.commonModel.model.trip.AppTrip

/** The trail network's trips as segments to draw; trips without a trace are left out. */
class SegmentProvider {
    fun segments(trips: List<AppTrip>): List<MainMapSegment> =
        trips.filter { it.trace.size > 1 }.map { MainMapSegment(it.id, it.trace) }
}
