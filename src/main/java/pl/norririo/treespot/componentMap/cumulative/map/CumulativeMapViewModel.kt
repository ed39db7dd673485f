/*
 * Drives a cumulative map screen. Callers push results into a private LiveData, and scanMap folds
 * each one into the view state through mapToState, while camera moves and navigation start go out
 * separately as one-shot effects. Place, event and segment loads run in coroutines launched on
 * this view model. Loaded segments go both to the registered animator, which may answer with a
 * camera move, and to the trail network widget. The three widget models are built with this view
 * model passed in, and until registerAnimator is called, segment and POI loads move no camera.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewResult
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips.ClickedTripsWidgetModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.TrailNetworkWidgetViewModel
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideModel.poi.PoiMarkersWidgetModel
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class CumulativeMapViewModel constructor(
    placeRepository: PlaceRepository,
    eventRepository: EventRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
    private val tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    /**
     * Set only by registerAnimator; while it is null, onSegmentsLoaded and onPoisLoaded post
     * nothing.
     */
    private var animator: CumulativeMapAnimator? = null
    private var mutableViewStateData = MediatorLiveData<CumulativeMapViewState>()
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData
    private val mutableViewEffectData = MutableLiveData<LifecycledObject<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData
    /**
     * Input side of the state fold. Some methods use postValue, which can run off the main thread,
     * where two posts before dispatch deliver only the later one. Others assign value directly,
     * which must happen on the main thread.
     */
    private var mutableResultData = MutableLiveData<CumulativeMapViewResult>()

    val trailNetwork = TrailNetworkWidgetViewModel(this)
    val clickedTrips = ClickedTripsWidgetModel(tripRepository, this)
    val poiMarkers = PoiMarkersWidgetModel(placeRepository, eventRepository, this)

    init {
        // mapToState receives the last state and each result, starting from a default
        // CumulativeMapViewState.
        mutableViewStateData.scanMap(
            CumulativeMapViewState(),
            mutableResultData,
            ::mapToState
        )
    }

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private fun mapToState(
        lastState: CumulativeMapViewState,
        result: CumulativeMapViewResult
    ): CumulativeMapViewState = result.toViewState(lastState)

    /**
     * The same segment list feeds the animator first and then the trail network widget.
     */
    private suspend fun loadStyledSegments(modifiers: List<ItemModifier>) {
        val segments = styledSegmentsRepository.getStyled(modifiers)
        onSegmentsLoaded(segments)
        trailNetwork.segmentsLoaded(segments)
    }

    private fun onSegmentsLoaded(segments: List<MapSegment>) {
        animator?.let { animator ->
            val update = animator.onSegmentsLoaded(segments)
            update?.let {
                mutableViewEffectData.postEvent(
                    CumulativeMapViewEffect.MoveToPosition(it)
                )
            }
        }
    }

    /**
     * Only each item's position reaches the animator. A null update from it means no camera move.
     */
    fun onPoisLoaded(result: List<BasePositionableItem>) {
        animator?.let { animator ->
            val update = animator.onPoisLoaded(result.map { it.position })
            update?.let {
                mutableViewEffectData.postEvent(
                    CumulativeMapViewEffect.MoveToPosition(
                        it
                    )
                )
            }
        }
    }

    fun loadPois(modifiers: List<ItemModifier>) {
        launch {
            // WithPosition is appended to the caller's modifiers; if the caller already includes
            // it, the list holds it twice.
            poiMarkers.loadPlaces((modifiers + ItemModifier.WithPosition))
        }
    }

    fun loadEvents(modifiers: List<ItemModifier>) {
        launch {
            poiMarkers.loadEvents((modifiers + ItemModifier.WithPosition))
        }
    }

    fun loadSegments(modifiers: List<ItemModifier> = emptyList()) {
        launch {
            loadStyledSegments(modifiers)
        }
    }

    /**
     * Runs the same place load as loadPois and does not reload events.
     */
    fun reloadPois(modifiers: List<ItemModifier>) {
        launch {
            poiMarkers.loadPlaces((modifiers + ItemModifier.WithPosition))
        }
    }

    /**
     * Same path as loadSegments; an empty modifier list is passed on unchanged to the repository.
     */
    fun reloadSegments(modifiers: List<ItemModifier> = emptyList()) {
        launch {
            loadStyledSegments(modifiers)
        }
    }

    fun registerAnimator(animator: CumulativeMapAnimator) {
        this.animator = animator
        // The animator may return an initial camera update; with null, the camera is left as is.
        animator.onMapStarted()?.let {
            updateCamera(it)
        }
    }

    fun onMapClicked(position: LatLng, zoom: Float) {
        // Every segment in the trail network's current state must hold a RouteSegment, otherwise
        // the cast throws before clickedTrips is reached.
        val openedRoutes = trailNetwork.stateFlow.value.segments.map {
            it.mapSegment as RouteSegment
        }
        clickedTrips.clickedInMap(position, zoom, openedRoutes)
    }

    fun traceSelected(trace: RouteTrace) {
        // Reaches the view state only through the fold set up in init.
        mutableResultData.postValue(CumulativeMapViewResult.OnTripSelected(trace))
    }

    fun traceRemoved() {
        mutableResultData.postValue(CumulativeMapViewResult.OnTripDeselected)
    }

    fun updateCamera(update: CameraPositionUpdate) {
        // Wrapped by postEvent, so each update is delivered as a single event rather than a
        // replayed state.
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(update))
    }

    fun showPoint(point: MapPoint) {
        // Centers on the point at zoom 12.0 before recording it as selected in the state.
        updateCamera(CameraPositionUpdate.ToPointZoom(point, 12.0, true))
        // Direct assignment, so the fold runs synchronously on the main thread.
        mutableResultData.value = CumulativeMapViewResult.MapPointSelected(point)
    }

    fun removeMapPoint() {
        mutableResultData.value = CumulativeMapViewResult.MapPointRemoved
    }

    fun updateCameraToItem(item: BasePositionableItem) {
        updateCamera(
            CameraPositionUpdate.ToPoint(item.position, true)
        )
    }

    fun updateCameraToPoints(points: List<LatLngAlt>) {
        updateCamera(
            CameraPositionUpdate.ToPointListCustomPadding(
                points,
                16,
                0,
                16,
                TreespotApplication.application.dip(200),
                true
            )
        )
    }

    fun zoomOutMap(padding: Int) {
        // Reads the latest folded state; with no state, no trace or no points, nothing happens.
        viewStateData.value?.trace?.allPoints?.let { points ->
            updateCamera(
                CameraPositionUpdate.ToPointList(
                    points,
                    padding,
                    true
                )
            )
        }
    }

    fun setActiveCommands(landmarks: List<Landmark>) {
        // Replaces nothing itself; toViewState of this result decides how landmarks merge into the
        // state.
        mutableResultData.value = CumulativeMapViewResult.LandmarksAdded(landmarks)
    }

    fun selectedCommand(landmark: Landmark?) {
        // A null landmark leaves the camera where it is.
        landmark?.let {
            updateCamera(CameraPositionUpdate.ToPoint(it.position, true))
        }
    }

    fun navigationStarted() {
        // Sent as an effect, so observers see it once and it never becomes part of the view state.
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.NavigationStarted)
    }
}
