/*
 * Starts with no places and with the map button shown.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.treespot.guideCommon.place.Place

data class PlaceListViewState(
    val places: List<Place> = emptyList(),
    val showMapButton: Boolean = true
)
