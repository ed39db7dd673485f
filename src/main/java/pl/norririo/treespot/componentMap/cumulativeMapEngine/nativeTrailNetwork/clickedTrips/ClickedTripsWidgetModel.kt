/*
 * Resolves a map click into the trips under it and publishes the outcome. Results go to
 * resultChannel and one-off notices go to mutableEventChannel. Each public method does its work in
 * a coroutine launched on the model, so the caller returns at once and the sends happen later.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.StateWidgetModel
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.segment.ClickedSegments
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class ClickedTripsWidgetModel(
    val tripRepository: TripRepository,
    lifecycleOwner: LifecycleOwner
) : StateWidgetModel<ClickedTripsState, ClickedTripsResult, ClickedTripsEvent>(ClickedTripsState(), lifecycleOwner) {

    fun clickedInMap(position: LatLng, zoom: Float, allSegments: List<RouteSegment>) {
        launch {
            // The router type is read at click time, so a settings change takes effect on the next
            // click.
            val routerType = TreespotApplication.settings.routerSettings.routerType
            val clickedSegments = ClickedSegments(
                LatLngAlt.create(position.latitude, position.longitude),
                zoom,
                allSegments,
                routerType
            )
            val clickedTrips = clickedSegments.getClickedTrips(tripRepository)
            // If some trip is hit, its set is sent as a new result. Otherwise a removal result is
            // sent, and the click position is sent as an event.
            if (!clickedTrips.noneClicked) {
                resultChannel.send(ClickedTripsResult.NewClickedTrips(clickedTrips))
            } else {
                resultChannel.send(ClickedTripsResult.RemovedClickedTrips)
                mutableEventChannel.sendEvent(ClickedTripsEvent.NoTripsWereClicked(position))
            }
        }
    }

    fun tripClicked(trip: Trip) {
        launch {
            mutableEventChannel.sendEvent(ClickedTripsEvent.TripClicked(trip))
        }
    }

    fun tripCloudShown() {
        launch {
            mutableEventChannel.sendEvent(ClickedTripsEvent.TripCloudShown)
        }
    }
}
