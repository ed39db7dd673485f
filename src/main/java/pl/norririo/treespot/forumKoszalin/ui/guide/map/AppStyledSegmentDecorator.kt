/*
 * Implements the segment decorator hook as a no-op: decorate returns without changing the styled
 * segment or reading the trip.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.map

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip

class AppStyledSegmentDecorator : StyledSegmentDecorator {

    // Segments keep their default style in this app.
    override suspend fun decorate(styledSegment: StyledSegment, trip: Trip) {

    }
}
