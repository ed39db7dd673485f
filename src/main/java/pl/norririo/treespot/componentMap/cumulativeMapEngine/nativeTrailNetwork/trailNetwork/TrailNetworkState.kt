/*
 * State the trail widget renders: the loaded styled segments, plus camera zoom and visible bounds,
 * which stay null until they are known.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork

import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.guideCommon.segment.StyledSegment

data class TrailNetworkState(
    val segments: List<StyledSegment> = emptyList(),
    val projectionZoom: Float? = null,
    val bounds: MapBounds? = null
)
