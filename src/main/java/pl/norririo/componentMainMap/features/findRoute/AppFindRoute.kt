/*
 * Extends the library's find-route panel model: a route specification from the panel goes to the
 * route finder SDK, and the first result, with the rest as alternatives, is announced as an event.
 * The calls share the last specification, the last found route, the travel type and the running
 * search job. Changing the travel type reruns the search for the pending specification, and
 * cancelling clears it. DesignatedRouteCameraUpdate turns a found trace into a padded camera
 * update.
 */
package pl.norririo.componentMainMap.features.findRoute

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pl.norririo.componentMainMap.features.mapRoute.loader.DesignatedRouteMapRouteLoader
import pl.norririo.componentMainMap.features.mapRoute.loader.MapRouteLoader
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import routing.core.type.RouteType
import routing.sdk.RouteFinderSdk

sealed class AppFindRouteTopPanelEvent {
    class DesignatedNewRoute(
        val trace: RouteFinderSdk.FoundRoute,
        val alternativeTraces: List<RouteFinderSdk.FoundRoute>,
        val specification: RouteSpecification
    ) : AppFindRouteTopPanelEvent()

    class ClosedByOnBackClick : AppFindRouteTopPanelEvent()
    object NavigateOnRoute : AppFindRouteTopPanelEvent()
}

/** The panel of the main map: the routes it finds come from the route finder for the chosen way of travel. */
class AppFindRouteTopPanelViewModel(
    searchEngine: SearchEngine,
    locationProvider: AndroidLocationProvider,
    private val routeFinder: RouteFinderSdk
) : FindRouteTopPanelViewModel(searchEngine, locationProvider) {

    /**
     * The buffer lets tryEmit succeed without suspending while collectors lag; with no collector
     * at all an event is simply dropped.
     */
    private val appEvents = MutableSharedFlow<AppFindRouteTopPanelEvent>(extraBufferCapacity = 16)
    val appRouteEventsFlow: Flow<AppFindRouteTopPanelEvent> = appEvents

    /**
     * Starts as bike, so searches ask for TRIP_BIKE until navigationTypeChanged says otherwise.
     */
    private var navigationType: NavigationType = NavigationTypes.bike
    private var lastSpecification: RouteSpecification? = null
    private var lastRoute: RouteFinderSdk.FoundRoute? = null
    private var findingJob: Job? = null
    var panelDescription: FindRoutePanelDataDescription? = null
        private set

    fun findRouteFor(specification: RouteSpecification) {
        // Cancelling the previous search keeps a slower, older result from overwriting lastRoute
        // or emitting a stale event.
        findingJob?.cancel()
        lastSpecification = specification
        lastRoute = null
        // Order is start, waypoints, end: start A, additional [B, C], end D gives [A, B, C, D].
        val points = listOf(specification.startPoint) + specification.additionalPoints + specification.endPoint
        findingJob = viewModelScope.launch {
            routeFinder.findRoute(RouteFinderSdk.Request.V2(points, listOf(routeType()), false))
                .onSuccess { results ->
                    val routes = results.map { it.foundRoute }
                    // The first result becomes the route and the rest alternatives; a successful
                    // but empty result emits nothing and leaves lastRoute null.
                    routes.firstOrNull()?.let { route ->
                        lastRoute = route
                        appEvents.emit(AppFindRouteTopPanelEvent.DesignatedNewRoute(route, routes.drop(1), specification))
                    }
                }
                .onFailure { lastRoute = null }
        }
    }

    /**
     * Only car maps to ROAD; every other type, the default bike included, maps to TRIP_BIKE.
     */
    private fun routeType() = if (navigationType == NavigationTypes.car) RouteType.ROAD else RouteType.TRIP_BIKE

    fun findingRoutePanelStateChanged(description: FindRoutePanelDataDescription?) {
        panelDescription = description
    }

    fun cancelFindingRoute() {
        findingJob?.cancel()
        lastSpecification = null
        lastRoute = null
    }

    /**
     * Null until a search has succeeded, and again after a new search starts or finding is
     * cancelled.
     */
    fun mapRouteLoaderForLastSpecification(): MapRouteLoader? =
        lastRoute?.let { DesignatedRouteMapRouteLoader(it.trace, it.attributes.distance, it.attributes.duration) }

    fun navigationTypeChanged(navigationType: NavigationType) {
        this.navigationType = navigationType
        // Reruns only while a specification is pending; after cancelFindingRoute the type is just
        // recorded for the next search.
        lastSpecification?.let(::findRouteFor)
    }

    /** True when the panel waited for a point and took this one. */
    fun selectPointFromMapIfNeeded(position: LatLng, name: String? = null, photo: Photo? = null): Boolean =
        selectResultFromMap(
            SearchNavigationResult.CustomSearchResult(
                LatLngAlt.create(position.latitude, position.longitude),
                name ?: "%.5f, %.5f".format(position.latitude, position.longitude)
            )
        )

    /**
     * tryEmit never suspends; if the buffer is full it returns false and the event is lost.
     */
    fun closedByBack() {
        appEvents.tryEmit(AppFindRouteTopPanelEvent.ClosedByOnBackClick())
    }

    fun navigateOnRoute() {
        appEvents.tryEmit(AppFindRouteTopPanelEvent.NavigateOnRoute)
    }
}

/** Frames the found route with room for the panel above it. */
class DesignatedRouteCameraUpdate(val trace: List<LatLngAlt>, val specification: RouteSpecification) {
    /**
     * The four paddings are 32, 220, 32 and 96 dp turned into pixels; at density 2.0 that is 64,
     * 440, 64 and 192.
     */
    fun create(context: Context): CameraPositionUpdate {
        val density = context.resources.displayMetrics.density
        val side = (32 * density).toInt()
        // Start and end are added to the trace, so both stay in frame even when the trace does not
        // reach them.
        return CameraPositionUpdate.ToPointListCustomPadding(
            trace + specification.startPoint + specification.endPoint,
            side, (220 * density).toInt(), side, (96 * density).toInt(), true
        )
    }
}
