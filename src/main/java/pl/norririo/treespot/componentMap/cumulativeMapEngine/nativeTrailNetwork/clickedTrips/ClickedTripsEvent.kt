/*
 * Events of the clicked-trips widget, passed on as MapEvents: a tap hit no trip (with its point),
 * a trip was picked, or the trip cloud appeared.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.componentMap.cumulativeMapEngine.MapEvent
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class ClickedTripsEvent : MapEvent {
    class NoTripsWereClicked(val point: LatLng) : ClickedTripsEvent()
    class TripClicked(val trip: Trip) : ClickedTripsEvent()
    object TripCloudShown : ClickedTripsEvent()
}
