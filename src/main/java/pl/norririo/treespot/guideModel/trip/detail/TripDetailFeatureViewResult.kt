/*
 * Steps that fold trip detail events into the state of the map controls. Each step copies the last
 * state with new flags.
 */
package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripDetailFeatureViewResult : ViewResult<TripDetailFeatureViewState> {

    /**
     * Only turns the full-screen button on. Loading the trip again leaves the button on.
     */
    object TripLoaded : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(showFullScreenButton = true)
    }

    /** The map takes the whole screen; there the user's location and the trip's places can be shown. */
    class FullcreenChanged(private val isFullscreen: Boolean, private val placesCount: Int) : TripDetailFeatureViewResult() {
        /**
         * The places button needs full screen and at least one place. For example, entering full
         * screen with placesCount 0 shows the location button but not the places button. Any
         * change to full screen closes the places menu.
         */
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            showFullScreen = isFullscreen,
            showLocationButton = isFullscreen,
            showPlacesButton = isFullscreen && placesCount > 0,
            showPlacesMenu = false
        )
    }

    /**
     * Opening the menu hides the button that opens it and stores the places the menu lists.
     */
    class PoiLoadedToShow(private val places: List<Place>) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(showPlacesMenu = true, showPlacesButton = false, places = places)
    }

    object ClosePoiMenu : TripDetailFeatureViewResult() {
        /**
         * Brings the places button back only in full screen with a non-empty list. This is the
         * same rule FullcreenChanged uses, but it reads the places from the state.
         */
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(showPlacesMenu = false, showPlacesButton = lastState.showFullScreen && lastState.places.isNotEmpty())
    }
}
