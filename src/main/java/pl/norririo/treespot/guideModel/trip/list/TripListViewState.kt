/*
 * Trip screen state that starts out loading with the map button shown. showEmpty derives from
 * trips only at construction.
 */
package pl.norririo.treespot.guideModel.trip.list

data class TripListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val trips: List<TripWithCategores> = emptyList(),
    val showMapButton: Boolean = true,
    val showEmpty: Boolean = trips.isEmpty()
)
