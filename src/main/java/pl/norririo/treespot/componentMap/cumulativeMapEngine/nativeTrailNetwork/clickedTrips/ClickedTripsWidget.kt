/*
 * Turns the model's state into a trip cloud on the map. A null clickedTrips hides the cloud.
 * Otherwise the cloud shows those trips at the clicked point, and the widget reports to the model
 * that it was shown. Picking a trip from the cloud reports that trip to the model and then hides
 * the cloud.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips

import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.componentMap.cumulative.trip.TripsCloud
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.Widget
import pl.norririo.treespot.guideCommon.trip.Trip

class ClickedTripsWidget(
    mapView: MapboxView,
    private val model: ClickedTripsWidgetModel
) : Widget<ClickedTripsState, ClickedTripsResult, ClickedTripsEvent>(model) {

    private val tripCloud by lazy { TripsCloud(mapView, ::onTripClicked) }

    override suspend fun ClickedTripsState.renderState() {
        clickedTrips.let { clickedTrips ->
            if (clickedTrips == null) {
                tripCloud.hideCurrentCloud()
            } else {
                tripCloud.showCloud(clickedTrips.trips, clickedTrips.clickedPoint)
                model.tripCloudShown()
            }
        }
    }

    private fun onTripClicked(trip: Trip) {
        model.tripClicked(trip)
        tripCloud.hideCurrentCloud()
    }
}
