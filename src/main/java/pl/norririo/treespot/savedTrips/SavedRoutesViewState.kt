/*
 * Immutable saved-routes screen state that starts out loading; allTrips holds the unfiltered list
 * that trips is filtered from.
 */
package pl.norririo.treespot.savedTrips

import pl.norririo.treespot.commonModel.model.RouteInformation

data class SavedRoutesViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val allTrips: List<RouteInformation> = emptyList(),
    val trips: List<RouteInformation> = emptyList(),
    val showEmpty: Boolean = trips.isEmpty()
)
