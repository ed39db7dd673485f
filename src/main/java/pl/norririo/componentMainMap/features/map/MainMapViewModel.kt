/*
 * Holds what the main map draws as one immutable MainMapState in a StateFlow, changed only by
 * copy-and-update. Map events go out on a buffered SharedFlow, and camera updates on a flow that
 * replays the last one. The trail network goes from the trip provider through the segment provider
 * into the state, and SegmentsLoaded is announced after that. Each other method touches only its
 * own fields, so calls combine freely, and clear resets the state but not the camera.
 */
package pl.norririo.componentMainMap.features.map

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.componentMainMap.features.map.segments.SegmentProvider
import pl.norririo.componentMainMap.features.trailNetwork.AppTrailNetworkProvider
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.commonModel.model.trip.repository.AppTripRepository
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import routing.sdk.RouteFinderSdk

/** A trip of the trail network as drawn on the main map, at every zoom. */
data class MainMapSegment(val tripId: ItemId, override val points: List<LatLng>) : MapSegment {
    /**
     * Every segment reports zoom 0.
     */
    override val zoom: Float get() = 0f
}

/**
 * The defaults describe an empty map with nothing highlighted, dimmed or being routed.
 */
data class MainMapState(
    val segments: List<MainMapSegment> = emptyList(),
    val highlighted: Set<ItemId> = emptySet(),
    val reducedFocus: Boolean = false,
    val findingRouteMarkers: List<PositionOnIndex> = emptyList(),
    val designatedRoute: List<LatLng> = emptyList(),
    val alternativeRoutes: List<List<LatLng>> = emptyList(),
    val navigationType: NavigationType? = null,
    val tile: MapTileRow? = null
)

/** What the main map draws: the trail network, highlights, the route being found, and where the camera goes. */
class MainMapViewModel(
    private val trailNetworkProvider: AppTrailNetworkProvider,
    private val segmentProvider: SegmentProvider,
    private val mapTileRepository: MapTileRepository,
    private val appTripRepository: AppTripRepository
) {
    private val mutableState = MutableStateFlow(MainMapState())
    val stateFlow: StateFlow<MainMapState> = mutableState

    /**
     * While collectors lag, up to 64 events wait; once that is full, tryEmit in segmentsClicked
     * drops the event. With no collector, nothing is kept.
     */
    private val mutableEvents = MutableSharedFlow<MainMapEvent>(extraBufferCapacity = 64)
    val eventFlow: SharedFlow<MainMapEvent> = mutableEvents

    /** The last camera asked for is kept, so a map shown later starts there. */
    private val mutableCamera = MutableSharedFlow<CameraPositionUpdate>(replay = 1, extraBufferCapacity = 16)
    val cameraFlow: SharedFlow<CameraPositionUpdate> = mutableCamera

    fun updateCamera(cameraUpdateSequence: CameraPositionUpdate, reason: String) {
        // tryEmit never suspends; it drops the update only while slow collectors have filled the
        // 16-slot buffer.
        mutableCamera.tryEmit(cameraUpdateSequence)
    }

    fun restoreCameraAttributes() =
        updateCamera(CameraPositionUpdate.Attributes(null, null, 0.0, 0.0, false, true), "Restore camera attributes")

    /**
     * Segments are put in the state before the event is emitted, so a collector reacting to
     * SegmentsLoaded already sees them in stateFlow.
     */
    suspend fun loadTrailNetwork(modifiers: List<ItemModifier>) {
        val segments = segmentProvider.segments(trailNetworkProvider.trips(modifiers))
        mutableState.update { it.copy(segments = segments) }
        mutableEvents.emit(MainMapEvent.SegmentsLoaded(segments))
    }

    /**
     * Turns off reduced focus and highlights but keeps the loaded segments.
     */
    suspend fun reloadSegmentsWithDefaultStylist() = mutableState.update { it.copy(reducedFocus = false, highlighted = emptySet()) }

    suspend fun reduceFocusOnTrailNetwork() = mutableState.update { it.copy(reducedFocus = true) }

    /**
     * Only trip ids are stored, and duplicates collapse into one; an empty list clears highlights
     * just as removeHighlight does.
     */
    fun highlight(selectedAppTrips: List<AppTrip>) = mutableState.update { state ->
        state.copy(highlighted = selectedAppTrips.map { it.id }.toSet())
    }

    fun removeHighlight() = mutableState.update { it.copy(highlighted = emptySet()) }

    /** A tap on the map that fell on the trail network. */
    fun segmentsClicked(position: LatLng) {
        mutableEvents.tryEmit(MainMapEvent.ClickedInSegments(SelectedSegments(position)))
    }

    fun setNewTile(tile: MapTileRow) = mutableState.update { it.copy(tile = tile) }

    fun newFindingRouteMarkers(sketch: List<PositionOnIndex>) = mutableState.update { it.copy(findingRouteMarkers = sketch) }

    fun changeNavigationType(navigationType: NavigationType) = mutableState.update { it.copy(navigationType = navigationType) }

    /**
     * Replaces both the chosen route and the alternatives, keeping only their traces.
     */
    fun drawDesignatedRoute(trace: RouteFinderSdk.FoundRoute, alternativeTraces: List<RouteFinderSdk.FoundRoute>) = mutableState.update {
        it.copy(designatedRoute = trace.trace, alternativeRoutes = alternativeTraces.map { alternative -> alternative.trace })
    }

    /**
     * Clears the find-route markers and routes, leaving the travel type, the tile and the network
     * untouched.
     */
    fun clearFindingRouteElements() = mutableState.update {
        it.copy(findingRouteMarkers = emptyList(), designatedRoute = emptyList(), alternativeRoutes = emptyList())
    }

    /**
     * Resets every field, segments included; the camera flow keeps its last replayed update.
     */
    fun clear() {
        mutableState.value = MainMapState()
    }
}
