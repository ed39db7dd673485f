/*
 * Folds trail network changes into its state by copying it. Loaded segments replace the previous
 * list, and a map move records zoom and bounds together. Each result keeps the other fields, so a
 * move never drops loaded segments.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork

import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.segment.StyledSegment

sealed class TrailNetworkResult : ViewResult<TrailNetworkState> {
    class SegmentsLoaded(private val segments: List<StyledSegment>) : TrailNetworkResult() {
        override fun toViewState(lastState: TrailNetworkState) = lastState.copy(segments = segments)
    }

    class MapMoved(private val zoom: Float, private val bounds: MapBounds) : TrailNetworkResult() {
        override fun toViewState(lastState: TrailNetworkState) = lastState.copy(projectionZoom = zoom, bounds = bounds)
    }
}
