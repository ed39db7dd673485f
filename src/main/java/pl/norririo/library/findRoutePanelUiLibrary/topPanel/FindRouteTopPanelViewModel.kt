/*
 * Holds the panel's point fields in one StateFlow and reports route changes as one-off events.
 * Every change to the fields goes through update, which compares the sketch and whether a route
 * can start, before and after, to pick the events to send. A search or map pick gets its position
 * at once; my-location gets it later from the location provider, and setPosition drops it if the
 * field changed meanwhile. Search hits come from a job that each new query cancels, so only the
 * latest query's hits land.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.result.withAltitude
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.SearchViewState
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.componentMap.R

/**
 * The find-route panel: a start and an end field, up to two fields between them. A field waits for
 * a choice once tapped (or, on an open panel, when it is the first empty one); a map pick or a search
 * hit fills it. Each change sends the sketch of the route, and a route to find once every shown field
 * has a position.
 */
open class FindRouteTopPanelViewModel(
    private val searchEngine: SearchEngine,
    private val locationProvider: AndroidLocationProvider
) : ViewModel() {

    /**
     * The map always holds the four ids from emptyState in route order: start, first extra, second
     * extra, end. The sketch, swap and the lookup of the waiting field all rely on that order.
     */
    private val mutableState = MutableStateFlow(emptyState())
    val viewStateFlow: StateFlow<FindRouteTopPanelViewState> = mutableState

    /**
     * tryEmit never suspends. The 16 slots hold events for slow collectors, and an event is
     * dropped when they are full.
     */
    private val mutableEvents = MutableSharedFlow<FindRouteTopPanelViewEvent>(extraBufferCapacity = 16)
    val eventsFlow: Flow<FindRouteTopPanelViewEvent> = mutableEvents

    /**
     * Only selectResultFromMap checks this, so map picks made before the panel opens are refused.
     */
    private var isOpen = false
    private var searchJob: Job? = null

    fun open() {
        isOpen = true
    }

    fun reset() {
        isOpen = false
        // Cancelled first so hits from an earlier query cannot refill the list after the reset.
        searchJob?.cancel()
        update(emptyState())
    }

    fun applyDescription(description: FindRoutePanelDataDescription) {
        isOpen = true
        // Both lists take at most two extra points, so they line up by index. For example, one
        // extra point gives [start, a1, end] against [START, ADD1, END], and ADD2 then gets index
        // -1 and is hidden.
        val values = listOf(description.startPoint) + description.additionalPoints.take(2) + listOf(description.endPoint)
        val fields = listOf(START) + ADDITIONAL.take(description.additionalPoints.size.coerceAtMost(2)) + listOf(END)
        // Built on emptyState, so the hits and the navigation type are reset too. No field is
        // active, and none has a position yet.
        update(emptyState().copy(statesMap = mutableState.value.statesMap.mapValues { (id, _) ->
            val index = fields.indexOf(id)
            if (index < 0) SearchViewState(false) else SearchViewState(true, values[index])
        }))
        // Positions are resolved only after the fields are set, so the route starts once the last
        // of them arrives. A null start or end stays empty for the user to fill.
        fields.forEachIndexed { i, id -> values[i]?.let { resolve(id, it) } }
    }

    /** Fills the waiting field with [result]; false when no field waits (the pick is not the panel's). */
    fun selectResultFromMap(result: SearchNavigationResult): Boolean {
        if (!isOpen) return false
        val states = mutableState.value.statesMap
        // With no active field, the first visible field without a result takes the pick. For
        // example, with the start filled and the end empty, the pick goes to the end.
        val id = states.entries.firstOrNull { it.value.isActive }?.key
            ?: states.entries.firstOrNull { it.value.isVisible && it.value.result == null }?.key
            ?: return false
        select(id, result)
        return true
    }

    fun activate(viewId: Int) {
        isOpen = true
        // Old hits are cleared because they belonged to another field. An id that is not in the
        // map leaves no field active.
        update(mutableState.value.copy(statesMap = mutableState.value.statesMap.mapValues { (id, state) ->
            state.copy(isActive = id == viewId)
        }, searchResults = emptyList()))
    }

    fun query(text: String) {
        searchJob?.cancel()
        // Writes the hits straight to the state instead of through update, because hits never
        // change the sketch.
        searchJob = viewModelScope.launch {
            val hits = if (text.isBlank()) emptyList() else searchEngine.query(text)
            mutableState.value = mutableState.value.copy(searchResults = hits)
        }
    }

    /** A search hit with a position of its own fills the waiting field. */
    fun selectSearchResult(result: SearchResult, name: String) {
        // Because this goes through selectResultFromMap, the hit is also dropped when the panel is
        // closed or no field waits.
        val position = result.position ?: return
        selectResultFromMap(SearchNavigationResult.CustomSearchResult(position.withAltitude(), name))
    }

    /**
     * Unlike a map pick, this fills the given field directly, even when the panel is not open.
     */
    fun selectMyLocation(viewId: Int) = select(viewId, SearchNavigationResult.Location.MyLocation)

    fun addPoint() {
        // With both extra fields already shown, nothing changes. The new field is empty, so a
        // route that could start is cancelled.
        val next = ADDITIONAL.firstOrNull { mutableState.value.statesMap[it]?.isVisible == false } ?: return
        update(mutableState.value.copy(statesMap = mutableState.value.statesMap.mapValues { (id, state) ->
            if (id == next) SearchViewState(true, isActive = true) else state.copy(isActive = false)
        }))
    }

    /**
     * Hiding a field drops its result and position. If every field still shown has a position,
     * update starts the route.
     */
    fun removePoint(viewId: Int) = update(mutableState.value.copy(statesMap = mutableState.value.statesMap.mapValues { (id, state) ->
        if (id == viewId) SearchViewState(false) else state
    }))

    /** Reverses the route: the visible fields take each other's points in reverse order. */
    fun swap() {
        val states = mutableState.value.statesMap
        val visibleIds = states.filterValues { it.isVisible }.keys.toList()
        // Whole states move, including the active flag. For example, visible [START, ADD1, END]
        // holding [s, a, e] becomes START=e, ADD1=a, END=s.
        val reversed = visibleIds.zip(visibleIds.reversed().map { states.getValue(it) }).toMap()
        update(mutableState.value.copy(statesMap = states.mapValues { (id, state) -> reversed[id] ?: state }))
    }

    fun ready() {
        mutableEvents.tryEmit(FindRouteTopPanelViewEvent.Ready)
    }

    fun changeNavigationType(navigationType: NavigationType) {
        // Set directly rather than through update, so changing the type neither restarts nor
        // cancels route finding here.
        mutableState.value = mutableState.value.copy(navigationType = navigationType)
        mutableEvents.tryEmit(FindRouteTopPanelViewEvent.ChangeNavigationType(navigationType))
    }

    private fun select(viewId: Int, result: SearchNavigationResult) {
        // The new state has no position, so a route that could start is cancelled first. resolve
        // then fills the position and starts it again.
        update(mutableState.value.copy(statesMap = mutableState.value.statesMap.mapValues { (id, state) ->
            if (id == viewId) SearchViewState(true, result) else state
        }, searchResults = emptyList()))
        resolve(viewId, result)
    }

    private fun resolve(viewId: Int, result: SearchNavigationResult) {
        when (result) {
            is SearchNavigationResult.CustomSearchResult -> setPosition(viewId, result, result.position.withAltitude())
            // A null fix leaves the field chosen but without a position, so the route cannot
            // start.
            SearchNavigationResult.Location.MyLocation -> viewModelScope.launch {
                locationProvider.currentLocation()?.let { setPosition(viewId, result, it) }
            }
        }
    }

    private fun setPosition(viewId: Int, result: SearchNavigationResult, position: pl.norririo.library.latLngAlt.LatLngAlt) {
        val state = mutableState.value.statesMap[viewId]
        // Drops a late position for a field that no longer holds this result, for example after
        // another pick, a removal or a reset. A missing id fails the same check.
        if (state?.result != result) return
        update(mutableState.value.copy(statesMap = mutableState.value.statesMap + (viewId to state.copy(position = position))))
    }

    private fun update(state: FindRouteTopPanelViewState) {
        val before = mutableState.value
        mutableState.value = state
        // For example, moving the end of a two-point route that could start changes the sketch,
        // which sends SpecificationSketchChanged and then StartFindingRoute.
        if (before.sketch != state.sketch) mutableEvents.tryEmit(FindRouteTopPanelViewEvent.SpecificationSketchChanged(state.sketch))
        // Starting also needs a changed sketch, so an update that leaves the positions alone does
        // not search again.
        if (state.canBeStarted && before.sketch != state.sketch) {
            mutableEvents.tryEmit(FindRouteTopPanelViewEvent.StartFindingRoute(state.createSpecification(START, END)))
        } else if (before.canBeStarted && !state.canBeStarted) {
            mutableEvents.tryEmit(FindRouteTopPanelViewEvent.CancelFindingRoute)
        }
    }

    private companion object {
        val START = R.id.find_route_start_label
        val ADDITIONAL = listOf(R.id.find_route_additional_label_1, R.id.find_route_additional_label_2)
        val END = R.id.find_route_end_label

        /**
         * Only start and end are shown at first. The extra fields stay hidden until addPoint or
         * applyDescription shows them.
         */
        fun emptyState() = FindRouteTopPanelViewState(
            linkedMapOf(
                START to SearchViewState(true),
                ADDITIONAL[0] to SearchViewState(false),
                ADDITIONAL[1] to SearchViewState(false),
                END to SearchViewState(true)
            )
        )
    }
}
