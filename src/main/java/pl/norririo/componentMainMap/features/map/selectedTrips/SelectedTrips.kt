package pl.norririo.componentMainMap.features.map.selectedTrips

import kotlinx.coroutines.launch
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.commonModel.model.trip.repository.AppTripRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

sealed class SelectedTripsEvent {
    class AppTripClicked(val trip: AppTrip) : SelectedTripsEvent()
    class AppTripsSelected(val selectedAppTrips: List<AppTrip>) : SelectedTripsEvent()
    object AppTripsUnselected : SelectedTripsEvent()
}

/** The trips whose trace passes within [reach] of a point. */
class SelectedTripRepository(private val appTripRepository: AppTripRepository, private val reach: Distance = 40.meters) {
    suspend fun tripsAt(position: LatLng, modifiers: List<ItemModifier>): List<AppTrip> =
        appTripRepository.getTrips(modifiers).filter { trip ->
            position.closestPointTo(trip.trace)?.let { position.distanceToPoint(it.point).inMeters <= reach.inMeters } == true
        }
}

class SelectedTripsResult(private val trips: List<AppTrip>) : ViewResult<List<AppTrip>> {
    override fun toViewState(lastState: List<AppTrip>) = trips
}

/** A tap on the trail network: one trip there opens it, several are highlighted to choose from. */
class SelectedTripsWidgetModel internal constructor(
    private val tripRepository: TripRepository,
    private val selectedTripRepository: SelectedTripRepository,
    vm: MainMapAndroidViewModel
) : StateWidgetModel<List<AppTrip>, SelectedTripsResult, SelectedTripsEvent>(emptyList(), vm) {

    fun clickedInSegments(selectedSegments: SelectedSegments, currentTripModifiers: List<ItemModifier>) {
        launch {
            val trips = selectedTripRepository.tripsAt(selectedSegments.position, currentTripModifiers)
            when {
                trips.size == 1 -> {
                    removeSelectedAppTrips()
                    sendEvent(SelectedTripsEvent.AppTripClicked(trips.single()))
                }
                trips.isNotEmpty() -> {
                    sendResult(SelectedTripsResult(trips))
                    sendEvent(SelectedTripsEvent.AppTripsSelected(trips))
                }
                else -> removeSelectedAppTrips()
            }
        }
    }

    fun removeSelectedAppTrips() {
        if (stateFlow.value.isEmpty()) return
        sendResult(SelectedTripsResult(emptyList()))
        launch { sendEvent(SelectedTripsEvent.AppTripsUnselected) }
    }
}
