/*
 * Shows one trip on a map: the trip trace is drawn as a polyline, the camera is fitted to it,
 * start and end markers go on a navigation overlay, and POI and active-landmark markers are added
 * as bitmaps load. State arrives from a view model scoped to the trip detail graph. Full states go
 * to renderViewState, one-off effects go to resolveEvent, and camera effects go to zoomOutMap or
 * resetCamera. Engine calls run inside mapboxView.postOnMap, and marker loads run in
 * view-lifecycle coroutines whose Job is kept so a later load can cancel an earlier one. Wiring
 * happens in onViewStateRestored, after onCreateView has set the binding.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.map

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.polyline.PolylineType
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.MapNavigationOverlay
import pl.norririo.treespot.commonMap.mapengine.MapFragment
import pl.norririo.treespot.commonModel.model.poi.getMarkerRes
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideItemIconProvider
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.segment.TrailNetworkSegmentDescription
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.cloud.GuideTripDetailCloud
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapNavigationViewEffect
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewEffect
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewState
import pl.norririo.treespot.guideUi.databinding.FragmentTripMapBinding

class TripDetailMapFragment : MapFragment() {

    /**
     * Set in onCreateView. mapboxView reads it lazily, so touching either before inflation throws
     * for an uninitialised lateinit.
     */
    lateinit var binding: FragmentTripMapBinding

    // Shared with the other trip detail screens through the trip detail navigation graph
    private val tripMapViewModel: TripMapViewModel by createViewModelLazy(
        TripMapViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Resolved through ParentFragmentDelegate. Its only use here is opening place detail from the
     * POI cloud.
     */
    internal val contentPort: TripDetailPort by ParentFragmentDelegate()

    /**
     * Taken from the binding on first access, so it must not be read before onCreateView.
     */
    override val mapboxView: MapboxView by lazyFragment { binding.mapView }

    /**
     * Holds the trip's start and end markers. They are moved by renderViewState and swapped by
     * reverseMarkers when the trip direction is reversed.
     */
    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment {
        MapNavigationOverlay(requireContext(), mapboxView)
    }

    private val iconProvider: GuideItemIconProvider by lazyFragment {
        GuideItemIconProvider(requireContext())
    }

    /**
     * Shown when a tagged POI marker is clicked. Its callback passes the clicked item's id to
     * contentPort.startPlaceDetail.
     */
    internal val guideTripPoiCloud: GuideTripDetailCloud by lazyFragment {
        GuideTripDetailCloud(mapboxView) { item -> contentPort.startPlaceDetail(item.id) }
    }

    /**
     * Kept so the next render can remove the old trace before drawing a new one; without it, each
     * state would stack another line on the map.
     */
    private var tripPolyline: Polyline? = null

    /**
     * Markers for the current active landmarks, replaced as a whole by each ActiveCommands effect.
     */
    internal var activeMarkers: List<Marker> = listOf()

    /**
     * Markers from the latest renderPois, removed at the start of the next one.
     */
    private var poiMarkers: List<Marker> = listOf()

    // The marker loads still running; a newer render or effect cancels them, so their markers are never added
    private var poiMarkersJob: Job? = null
    private var activeMarkersJob: Job? = null

    /**
     * Stores the binding before returning the root, because the lazy map properties depend on it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentTripMapBinding.inflate(inflater).also { binding = it }.root
    }

    /**
     * Nothing is drawn on map load; drawing is driven by view model state and effects instead.
     */
    override fun mapLoaded() = Unit

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The location button is looked up on the activity rather than in this fragment's binding.
        val locationButton = requireActivity().findViewById<UserLocationButton>(R.id.trip_detail_location_button)
        prepareMapButton(locationButton, null)
        // Observers are registered against viewLifecycleOwner, so they are dropped when the view
        // is destroyed.
        setupViewModel()
        setupPois()
    }

    /**
     * Connects three channels: non-null states to renderViewState, the effect flow to
     * resolveEvent, and camera events to zoomOutMap or resetCamera.
     */
    private fun setupViewModel() {
        tripMapViewModel.stateData
            .observeSkipNull(viewLifecycleOwner, ::renderViewState)

        // Collection is suspended while the view lifecycle is below CREATED and ends with the
        // view's scope.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            tripMapViewModel.viewEffectData.collect(::resolveEvent)
        }

        tripMapViewModel.cameraViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                TripMapNavigationViewEffect.ZoomOutMap -> zoomOutMap()
                TripMapNavigationViewEffect.ResetCamera -> resetCamera()
            }
        }
    }

    /**
     * Only markers tagged with a GuideClusterItem open the cloud, and only renderPois sets such
     * tags. Active-landmark markers carry no tag, so clicks on them do nothing.
     */
    private fun setupPois() {
        mapboxView.postOnMap {
            it.setOnMarkerClickListener { clickedMarker ->
                val tag = clickedMarker.tag
                if (tag is GuideClusterItem) {
                    val clickedItem = tag.item
                    guideTripPoiCloud.showCloud(clickedItem, clickedMarker)
                }
            }
        }
    }

    /**
     * Any other effect type is ignored, and a SelectedCommand without a landmark does nothing.
     */
    private fun resolveEvent(event: TripMapViewEffect) {
        when (event) {
            is TripMapViewEffect.ReverseTripDirection -> mapNavigationOverlay.reverseMarkers()
            is TripMapViewEffect.SelectedCommand -> event.landmark?.let { moveToPoi(it) }
            is TripMapViewEffect.ActiveCommands -> setActiveLandmarks(event.landmarks)
            else -> {}
        }
    }

    internal fun renderViewState(viewState: TripMapViewState) {
        // A missing trace is treated as no points, so the overlay markers below are hidden rather
        // than left in place.
        val allPoints = viewState.tripTrace?.allPoints.orEmpty()
        mapboxView.postOnMap { engine ->
            tripPolyline?.let {
                engine.removePolyline(it)
                tripPolyline = null
            }
            // Fits the whole trace with 28 dp padding before the new polyline is added.
            engine.updateCamera(CameraPositionUpdate.ToPointList(allPoints, dip(28)))
            tripPolyline = engine.addPolyline(
                PolylineOptions().apply {
                    type = PolylineType.Normal()
                    color = loadColorAttr(R.attr.colorPrimary)
                    width = 4f
                    addPoints(allPoints)
                }
            )
            // Reloads the POI markers from the trace's places; a missing places list clears them.
            engine.renderPois(viewState.tripTrace?.places.orEmpty())
        }
        // Reversal only swaps the ends. For points [A, B, C], reversed gives start C and end A,
        // and a single point is both start and end.
        val startPoint = if (tripMapViewModel.isReversed) allPoints.lastOrNull() else allPoints.firstOrNull()
        val endPoint = if (tripMapViewModel.isReversed) allPoints.firstOrNull() else allPoints.lastOrNull()

        if (startPoint != null) mapNavigationOverlay.showStartMarker(startPoint)
        else mapNavigationOverlay.hideStartMarker()
        if (endPoint != null) mapNavigationOverlay.showEndMarker(endPoint)
        else mapNavigationOverlay.hideEndMarker()
    }

    /**
     * Sets the location button to IDLE so it stops following the user. It then fits the camera to
     * the last known trace with 35 dp padding; when no state exists yet, an empty list is passed.
     */
    private fun zoomOutMap() {
        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
        val allPoints = tripMapViewModel.stateData.value?.tripTrace?.allPoints.orEmpty()
        mapboxView.postOnMap {
            it.updateCamera(CameraPositionUpdate.ToPointList(allPoints, dip(35)))
        }
    }

    /**
     * Centres on the last cached location at POI_VISIBILITY_ZOOM_LEVEL. In the callback passed to
     * updateCamera, it waits 500 ms and then switches the location button to FOLLOW_NAVIGATION.
     */
    private fun resetCamera() {
        mapboxView.postOnMap {
            val cameraPosition = it.cameraPosition
            // When no cached location converts (null), the current camera centre is used, so the
            // camera only changes zoom.
            val lastCachedLocation = getLastCachedLocation().toLatLngAlt() ?: LatLngAlt.create(
                cameraPosition.latitude,
                cameraPosition.longitude
            )
            it.updateCamera(
                CameraPositionUpdate.ToPointZoom(lastCachedLocation, POI_VISIBILITY_ZOOM_LEVEL, true)
            ) {
                lifecycleScope.launchWhenCreated {
                    delay(500)
                    userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
                }
            }
        }
    }

    /**
     * Removes the current active markers and cancels any pending load, then loads bitmaps in a
     * coroutine. Landmarks whose bitmap comes back null get no marker, and an empty list just
     * clears the map.
     */
    private fun setActiveLandmarks(landmarks: List<Landmark>) {
        mapboxView.postOnMap { engine ->
            activeMarkers.forEach {
                engine.removeMarker(it)
            }
            activeMarkers = listOf()
            // Without the cancel, a slower earlier load could add its markers after a newer list
            // had been shown.
            activeMarkersJob?.cancel()
            activeMarkersJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                val markerOptions = landmarks.mapNotNull { landmark ->
                    getBitmap(landmark)?.let { bitmap ->
                        MarkerOptions(landmark.position, bitmap, AnchorType.ANCHORED)
                    }
                }
                // Assigned only after every bitmap has loaded, so the map and activeMarkers change
                // together.
                activeMarkers = markerOptions.map { engine.addMarker(it) }
            }
        }
    }

    /**
     * Marks the map as moved by the user first, so the location button leaves follow mode. It then
     * pans to the landmark and keeps the current zoom.
     */
    private fun moveToPoi(landmark: Landmark) {
        userLocationViewModel.onUserMovedMap()
        mapboxView.postOnMap {
            it.updateCamera(CameraPositionUpdate.ToPointZoom(landmark.position, it.cameraPosition.zoom, true))
        }
    }

    /**
     * Uses the same remove, cancel and reload pattern as setActiveLandmarks. Each marker is tagged
     * with its GuideClusterItem so the click listener in setupPois can recognise it.
     */
    private fun MapEngine<Bitmap>.renderPois(pois: List<BasePositionableItem>) {
        poiMarkers.forEach { removeMarker(it) }
        poiMarkersJob?.cancel()
        poiMarkersJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val items = pois.map { GuideClusterItem(it) }
            val itemsWithIcons = items.map { it to iconProvider.getIcon(it) }
            val markerOptions =
                itemsWithIcons.map { (item, icon) ->
                    MarkerOptions(item.item.position, icon, AnchorType.ANCHORED, tag = item)
                }
            poiMarkers = markerOptions.map { addMarker(it) }
        }
    }

    /**
     * Picks a drawable by landmark kind: Object and Attraction share poi_marker, and Turn takes
     * its icon from the turn type. Returns what Photo.Resource loads, and requireContext needs the
     * fragment to be attached.
     */
    internal suspend fun getBitmap(landmark: Landmark): Bitmap? {
        val resourceId = when (landmark) {
            is Landmark.Object -> R.drawable.poi_marker
            is Landmark.Turn -> landmark.turnType.getMarkerRes()
            is Landmark.Cross -> R.drawable.crossroads_marker
            is Landmark.Finish -> R.drawable.finish_marker
            is Landmark.Attraction -> R.drawable.poi_marker
        }
        return Photo.Resource(resourceId).get(requireContext())
    }


    /**
     * Builds a segment description and draws it with the given offset. A single colour picks the
     * shape from the line type, with SHORT_DASHED drawn as Dashed and both DASHED_SQUARED variants
     * drawn as Squared. A double colour always uses DoubleColor, whatever the line type.
     */
    private fun MapEngine<*>.drawSegmentWithOffset(
        trailPoints: List<LatLng>,
        style: SegmentStyle,
        offset: Float
    ): List<Polyline> {
        return when (val color = style.color) {
            is ColorValue.Single -> {
                val width = style.width
                val description = when (style.lineType) {
                    LineType.NORMAL -> TrailNetworkSegmentDescription.SinglePolyline.Normal(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.DASHED -> TrailNetworkSegmentDescription.SinglePolyline.Dashed(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.DOTTED -> TrailNetworkSegmentDescription.SinglePolyline.Dotted(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.SQUARED -> TrailNetworkSegmentDescription.SinglePolyline.Squared(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.SHORT_DASHED -> TrailNetworkSegmentDescription.SinglePolyline.Dashed(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.DASHED_SQUARED -> TrailNetworkSegmentDescription.SinglePolyline.Squared(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                    LineType.DASHED_DOUBLE_SQUARED -> TrailNetworkSegmentDescription.SinglePolyline.Squared(
                        colorValue = color,
                        points = trailPoints,
                        width = width
                    )
                }
                description.draw(this, offset)
            }
            is ColorValue.Double -> {
                val description = TrailNetworkSegmentDescription.DoubleColor(color, trailPoints, style.width)
                description.draw(this, offset)
            }
        }
    }

    /**
     * Runs the block on the view lifecycle scope and only while the view is at least STARTED.
     */
    private fun launchWhenStarted(
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewLifecycleOwner.lifecycleScope.launchWhenStarted(block)

    companion object {
        // Zoom used when resetCamera centres on the user.
        private const val POI_VISIBILITY_ZOOM_LEVEL = 20.0
    }
}
