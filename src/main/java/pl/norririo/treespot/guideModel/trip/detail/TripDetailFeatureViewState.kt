package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.treespot.guideCommon.place.Place

/** The trip screen's map controls: full screen, the places button and the strip of the trip's places. */
data class TripDetailFeatureViewState(
    val showFullScreen: Boolean = false,
    val showFullScreenButton: Boolean = false,
    val showLocationButton: Boolean = false,
    val showPlacesButton: Boolean = false,
    val showPlacesMenu: Boolean = false,
    val places: List<Place> = emptyList()
)
