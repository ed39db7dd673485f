/*
 * Turns loaded data into a new PoiMarkersState. Each result copies the previous state and replaces
 * only its own list, places or events, so the other list stays as it was.
 */
package pl.norririo.treespot.guideModel.poi

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place

sealed class PoiMarkersResult : ViewResult<PoiMarkersState> {

    class PlacesLoaded(val places: List<Place>) : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState) =
            lastState.copy(
                placePois = places
            )
    }

    class EventsLoaded(val events: List<Event>) : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState) =
            lastState.copy(
                eventPois = events
            )
    }
}
