/*
 * Reducers that turn loading, error, loaded and search results into a new SavedRoutesViewState by
 * copying the previous one. TripsLoaded stores the full list in allTrips and the visible subset in
 * trips. OnQuery later refilters allTrips, so it depends on an earlier TripsLoaded having filled
 * that list.
 */
package pl.norririo.treespot.savedTrips

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.model.RouteInformation

sealed class SavedRoutesViewResult : ViewResult<SavedRoutesViewState> {

    object Loading : SavedRoutesViewResult() {
        override fun toViewState(lastState: SavedRoutesViewState): SavedRoutesViewState {
            // Only the flags change, so any previously loaded lists stay in the state.
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    object Error : SavedRoutesViewResult() {
        override fun toViewState(lastState: SavedRoutesViewState): SavedRoutesViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

    class TripsLoaded(
        val trips: List<RouteInformation>,
        private val query: String,
    ) : SavedRoutesViewResult() {
        override fun toViewState(lastState: SavedRoutesViewState): SavedRoutesViewState {
            // The length is checked on the raw query, so "ab" shows every trip while "abc"
            // filters.
            val filteredTrips = if (query.length > 2) {
                trips.filter {
                    // The same normalization as OnQuery
                    it.identifier.name.removePolishSignsAndLowerCase()
                        .contains(query.removePolishSignsAndLowerCase())
                }
            } else {
                trips
            }
            return lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                allTrips = trips,
                trips = filteredTrips,
                showEmpty = trips.isEmpty()
            )
        }
    }

    class OnQuery(private val query: String) : SavedRoutesViewResult() {
        override fun toViewState(lastState: SavedRoutesViewState): SavedRoutesViewState {
            val filteredTrips = if (query.length > 2) {
                lastState.allTrips.filter {
                    it.identifier.name.removePolishSignsAndLowerCase()
                        .contains(query.removePolishSignsAndLowerCase())
                }
            } else {
                lastState.allTrips
            }
            // Only trips changes here, so the loading, error and empty flags keep their previous
            // values.
            return lastState.copy(
                trips = filteredTrips
            )
        }
    }
}
