/*
 * Turns map results into a new TripMapViewState built from the previous one.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.trip.TripTrace

sealed class TripMapViewResult : ViewResult<TripMapViewState> {

    class MapContentLoaded(val tripTrace: TripTrace) : TripMapViewResult() {
        override fun toViewState(lastState: TripMapViewState): TripMapViewState {
            // copy keeps every other field of lastState; since tripTrace is the only field, the
            // new state holds just the loaded trace.
            return lastState.copy(tripTrace = tripTrace)
        }
    }
}
