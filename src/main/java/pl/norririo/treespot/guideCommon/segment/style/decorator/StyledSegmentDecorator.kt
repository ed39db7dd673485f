package pl.norririo.treespot.guideCommon.segment.style.decorator

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip

/** Changes the styles of a segment of the given trip before it is drawn. */
interface StyledSegmentDecorator {
    suspend fun decorate(styledSegment: StyledSegment, trip: Trip)
}
