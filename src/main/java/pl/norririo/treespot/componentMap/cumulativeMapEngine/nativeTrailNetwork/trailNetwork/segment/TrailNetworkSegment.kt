/*
 * Pairs a segment identifier and the polylines drawn for it with a MapSegment, forwarding every
 * MapSegment member to mapSegment by delegation.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.segment

import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier

class TrailNetworkSegment(
    val segmentId: SegmentIdentifier,
    val mapSegment: MapSegment,
    val polylines: List<Polyline>
) : MapSegment by mapSegment
