/*
 * Holds the work MainMapAndroidViewModel delegates. It loads a map route and shows its detail,
 * loads one and starts in-app navigation, and turns place taps into requests to open the route
 * finder's panel from the user's location. Route loading keeps a fixed order: load, remember the
 * loader, wait for the view model to take the route, then move the camera or navigate and emit the
 * detail event. A failed load becomes an error dialog event, while cancellation still propagates.
 */
package pl.norririo.componentMainMap.features.map

import kotlinx.coroutines.CancellationException
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.map.loadSource.MapRouteLoadSource
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiCloudAction
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiCloudActionHandler
import pl.norririo.componentMainMap.features.map.pois.guidePois.PoiMarkersEvent
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action.MapRouteNavigationAction
import pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action.MapRouteNavigationActionHandler
import pl.norririo.componentMainMap.features.mapRoute.loader.MapRouteLoader
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

sealed class MainMapEvent {
    class ClickedInSegments(val selectedSegments: pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments) : MainMapEvent()
    class SegmentsLoaded(val segments: List<MainMapSegment>) : MainMapEvent()
}

/** The route finder's panel, opened from the user's location to the place. */
private fun routeTo(poi: MapRoutePoi) = FindRoutePanelDataDescription(
    SearchNavigationResult.Location.MyLocation,
    endPoint = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(poi.latitude, poi.longitude), poi.name)
)

/**
 * This and navigateToEventPoint send the same request, built from the event's place.
 */
internal suspend fun navigateToPoint(event: PoiMarkersEvent.NavigateToPoint, vm: MainMapAndroidViewModel) =
    vm.eventChannel.sendEvent(MainMapFeatureEvent.StartFindingRoute(routeTo(event.poi)))

internal suspend fun navigateToEventPoint(event: PoiMarkersEvent.NavigateToEventPoint, vm: MainMapAndroidViewModel) =
    vm.eventChannel.sendEvent(MainMapFeatureEvent.StartFindingRoute(routeTo(event.poi)))

internal suspend fun handleNavigationAction(
    handler: MapRouteNavigationActionHandler,
    action: MapRouteNavigationAction,
    mapRoute: MapRoute
) = handler.handle(action, mapRoute)

/** Null when the loader failed; the user is told so. */
private suspend fun load(loader: MapRouteLoader, vm: MainMapAndroidViewModel): MapRoute? = try {
    loader.load()
} catch (e: CancellationException) {
    // Rethrown so a cancelled coroutine stops instead of showing an error dialog, since the next
    // catch would swallow it.
    throw e
} catch (e: Exception) {
    vm.eventChannel.sendEvent(MainMapFeatureEvent.ShowErrorDialog(Text.Resource(R.string.error_occurred)))
    null
}

internal suspend fun loadMapRouteInternal(loader: MapRouteLoader, vm: MainMapAndroidViewModel, source: MapRouteLoadSource) {
    // A failed load returns here, before lastLoader changes, so the previous loader stays.
    val route = load(loader, vm) ?: return
    vm.lastLoader = loader
    // Waits for the job mapRouteLoaded returns, so the camera move and the detail event come after
    // the new route is taken in.
    vm.mapRouteLoaded(route).join()
    // A route with no points moves no camera; one with points is framed with a padding of 120.
    if (route.points.isNotEmpty()) {
        vm.model.updateCamera(CameraPositionUpdate.ToPointList(route.points, 120), "Map route loaded")
    }
    vm.eventChannel.sendEvent(MainMapFeatureEvent.ShowMapRouteDetail(showPanel = true, loadSource = source))
}

internal suspend fun loadMapRouteForNavigationInternal(loader: MapRouteLoader, vm: MainMapAndroidViewModel, source: MapRouteLoadSource) {
    val route = load(loader, vm) ?: return
    vm.lastLoader = loader
    vm.mapRouteLoaded(route).join()
    vm.eventChannel.sendEvent(MainMapFeatureEvent.ShowMapRouteDetail(showPanel = false, loadSource = source))
    // Uses a fresh handler on the view model's event channel, and the detail panel is not opened
    // before navigation starts.
    handleNavigationAction(MapRouteNavigationActionHandler(vm.eventChannel), MapRouteNavigationAction.IN_APP, route)
}

/** A place's cloud opens the place, or the route finder's panel towards it. */
class MainMapCloudActionHandler internal constructor(
    private val vm: MainMapAndroidViewModel,
    private val eventChannel: EventChannel<MainMapFeatureEvent>,
    private val scope: CoroutineScope
) : MapRoutePoiCloudActionHandler {
    /**
     * ShowDetail is handled at once; NavigateTo is launched on the scope because sending an event
     * suspends.
     */
    override fun handle(action: MapRoutePoiCloudAction) {
        when (action) {
            is MapRoutePoiCloudAction.ShowDetail -> vm.requestPoiDetail(action.poi)
            is MapRoutePoiCloudAction.NavigateTo -> scope.launch {
                eventChannel.sendEvent(MainMapFeatureEvent.StartFindingRoute(routeTo(action.poi)))
            }
        }
    }
}
