/*
 * Each result folds into the map's view state by copying the last state with one field changed, so
 * every other field survives. Selecting or deselecting a trip sets or clears trace, and a map
 * point sets or clears mapPoint. Landmarks are replaced as a whole, not appended: LandmarksAdded
 * with two landmarks after an earlier five leaves two.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint

sealed class CumulativeMapViewResult : ViewResult<CumulativeMapViewState> {
    class OnTripSelected(private val trace: RouteTrace) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState) = lastState.copy(trace = trace)
    }

    object OnTripDeselected : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState) = lastState.copy(trace = null)
    }

    class MapPointSelected(private val point: MapPoint) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState) = lastState.copy(mapPoint = point)
    }

    object MapPointRemoved : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState) = lastState.copy(mapPoint = null)
    }

    class LandmarksAdded(private val landmarks: List<Landmark>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState) = lastState.copy(landmarks = landmarks)
    }
}
