/*
 * Reducer steps for the place list screen. Each result copies the last state and replaces one
 * field, leaving the other field as it was.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    /**
     * Replaces the whole list with the loaded places. It does not merge them with the earlier
     * ones.
     */
    class PlacesLoaded(private val places: List<Place>) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(places = places)
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(showMapButton = isVisible)
    }
}
