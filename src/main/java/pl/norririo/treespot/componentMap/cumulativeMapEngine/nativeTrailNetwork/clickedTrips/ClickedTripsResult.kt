/*
 * Unlike the copy-based results, both build a fresh state and discard the last one: new clicked
 * trips replace any earlier ones as a whole, and removal resets to ClickedTripsState's defaults.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

sealed class ClickedTripsResult : ViewResult<ClickedTripsState> {
    class NewClickedTrips(private val clickedTrips: ClickedTrips) : ClickedTripsResult() {
        override fun toViewState(lastState: ClickedTripsState) = ClickedTripsState(clickedTrips)
    }

    object RemovedClickedTrips : ClickedTripsResult() {
        override fun toViewState(lastState: ClickedTripsState) = ClickedTripsState()
    }
}
