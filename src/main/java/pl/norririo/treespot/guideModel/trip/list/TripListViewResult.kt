/*
 * Turns each trip-list result into a new view state by copying the last state and changing only
 * the fields that result concerns.
 */
package pl.norririo.treespot.guideModel.trip.list

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class TripListViewResult : ViewResult<TripListViewState> {

    class TripsLoaded(val trips: List<TripWithCategores>) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState): TripListViewState {
            // showEmpty is set explicitly because copy does not recompute its trips-derived
            // default. An empty list gives showEmpty true while showSuccess stays true.
            return lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                trips = trips,
                showEmpty = trips.isEmpty()
            )
        }
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState): TripListViewState {
            return lastState.copy(
                showMapButton = isVisible
            )
        }
    }
}
