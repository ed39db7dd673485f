/*
 * Model for the trail widget: it starts from an empty state and turns segment loads and camera
 * moves into results for the base model.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork

import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.StateWidgetModel
import pl.norririo.treespot.guideCommon.segment.StyledSegment

class TrailNetworkWidgetViewModel(lifecycleOwner: LifecycleOwner) :
    StateWidgetModel<TrailNetworkState, TrailNetworkResult, TrailNetworkEvent>(
        TrailNetworkState(),
        lifecycleOwner
    ) {

    /**
     * Wraps the loaded segments in a result unchanged.
     */
    fun segmentsLoaded(segments: List<StyledSegment>) {
        sendResult(TrailNetworkResult.SegmentsLoaded(segments))
    }

    fun mapMoved(
        zoom: Double,
        bounds: MapBounds
    ) {
        // Zoom is narrowed to Float to match the state's projectionZoom.
        sendResult(TrailNetworkResult.MapMoved(zoom.toFloat(), bounds))
    }
}
