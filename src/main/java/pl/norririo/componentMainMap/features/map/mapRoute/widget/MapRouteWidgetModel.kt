package pl.norririo.componentMainMap.features.map.mapRoute.widget

import kotlinx.coroutines.launch
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository

data class MapRouteState(
    val mapRoute: MapRoute? = null,
    val selectedPoi: MapRoutePoi? = null,
    val longClickPosition: LatLng? = null
)

sealed class MapRouteResult : ViewResult<MapRouteState> {
    class Loaded(val route: MapRoute?) : MapRouteResult() {
        override fun toViewState(lastState: MapRouteState) = MapRouteState(route)
    }

    class PoiSelected(val poi: MapRoutePoi?) : MapRouteResult() {
        override fun toViewState(lastState: MapRouteState) = lastState.copy(selectedPoi = poi)
    }

    class LongClicked(val position: LatLng?) : MapRouteResult() {
        override fun toViewState(lastState: MapRouteState) = lastState.copy(longClickPosition = position)
    }
}

sealed class MapRouteWidgetEvent {
    class MapRouteLoaded(val route: MapRoute) : MapRouteWidgetEvent()
    class MapRouteClosed(val routeId: MapRoute.Id) : MapRouteWidgetEvent()
    class PoiSelected(val poi: MapRoutePoi?) : MapRouteWidgetEvent()
}

/** The route shown on the main map and its sheet, with the place picked along it. */
class MapRouteWidgetModel internal constructor(
    private val savedTripsRepository: SavedTripsRepository,
    vm: MainMapAndroidViewModel
) : StateWidgetModel<MapRouteState, MapRouteResult, MapRouteWidgetEvent>(MapRouteState(), vm) {

    val selectedPoiIdentifier: MapRoutePoi.Id?
        get() = stateFlow.value.selectedPoi?.identifier

    suspend fun mapRouteLoaded(route: MapRoute) {
        sendResult(MapRouteResult.Loaded(route))
        sendEvent(MapRouteWidgetEvent.MapRouteLoaded(route))
    }

    fun mapRoutePoiSelected(poi: MapRoutePoi) {
        sendResult(MapRouteResult.PoiSelected(poi))
        launch { sendEvent(MapRouteWidgetEvent.PoiSelected(poi)) }
    }

    fun removeSelectedPoi() {
        if (stateFlow.value.selectedPoi == null) return
        sendResult(MapRouteResult.PoiSelected(null))
        launch { sendEvent(MapRouteWidgetEvent.PoiSelected(null)) }
    }

    fun showLongClickCloud(position: LatLng) = sendResult(MapRouteResult.LongClicked(position))

    /** The closed route's id, or null when no route was shown. */
    suspend fun closeMapRoute(): MapRoute.Id? {
        val route = stateFlow.value.mapRoute ?: return null
        sendResult(MapRouteResult.Loaded(null))
        sendEvent(MapRouteWidgetEvent.MapRouteClosed(route.id))
        return route.id
    }

    fun closeMapRouteAndBroadcastEventAboutIt(): MapRoute.Id? {
        val route = stateFlow.value.mapRoute ?: return null
        sendResult(MapRouteResult.Loaded(null))
        launch { sendEvent(MapRouteWidgetEvent.MapRouteClosed(route.id)) }
        return route.id
    }

    /** Saves the shown route under the name given; a saved route gets the rename action instead of save. */
    fun saveMapRoute(name: String) {
        val route = stateFlow.value.mapRoute ?: return
        launch {
            val uuid = savedTripsRepository.saveRoute(name, route.points, route.length, route.duration, (route.id as? MapRoute.Id.Saved)?.uuid)
            sendResult(
                MapRouteResult.Loaded(
                    (if (MapRouteAction.SaveRoute in route.actions) route.withSwitched(MapRouteAction.SaveRoute, MapRouteAction.EditRoute) else route)
                        .copy(id = MapRoute.Id.Saved(uuid), name = name)
                )
            )
        }
    }
}
