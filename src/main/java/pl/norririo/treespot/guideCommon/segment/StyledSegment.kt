package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId

/** The [segment]-th piece of the trip [tripId]'s trace. */
data class SegmentIdentifier(val tripId: ItemId, val segment: Int)

/** A segment of the trail network with the lines it is drawn with, side by side; a decorator may change them. */
class StyledSegment(
    val identifier: SegmentIdentifier,
    val mapSegment: MapSegment,
    var styles: List<SegmentStyle>
) : MapSegment by mapSegment
