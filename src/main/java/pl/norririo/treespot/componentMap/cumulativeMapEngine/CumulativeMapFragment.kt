/*
 * Shows one Mapbox map that layers a trail network, clicked trips, POI markers, map points, a
 * route trace and landmarks, driven by a view model shared with the host activity. After
 * onCreateView stores `binding`, onViewStateRestored starts view model observation, runs the
 * host's load policies, starts the widget renderers, applies insets and installs back handling.
 * Map taps and guide item taps are offered to the host port first, and only reach the view model
 * when the port does not take them. View model effects and widget event flows all go through
 * resolveViewEffect, which closes clouds, notifies the port or moves the camera.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.mapengine.MapFragment
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute.CustomFindRouteMarkers
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips.ClickedTripsEvent
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips.ClickedTripsWidget
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.poiMarkers.PoiMarkersWidget
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.TrailNetworkWidget
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeTrace.RouteTraceRenderer
import pl.norririo.treespot.componentMap.databinding.FragmentCumulativeMapBinding
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideModel.poi.PoiMarkersEvent

class CumulativeMapFragment : MapFragment(), FindRoutePanelMapPort {

    private val trailNetwork: TrailNetworkWidget by lazyFragment {
        TrailNetworkWidget(mapboxView, viewModel.trailNetwork)
    }

    private val clickedTrips: ClickedTripsWidget by lazyFragment {
        ClickedTripsWidget(mapboxView, viewModel.clickedTrips)
    }

    /**
     * Needs viewLifecycleOwner, so the first read must come once the view exists; setupMap, called
     * from onViewStateRestored, is where that happens.
     */
    private val poiMarkers: PoiMarkersWidget by lazyFragment {
        PoiMarkersWidget(
            mapboxView,
            requireContext(),
            viewLifecycleOwner,
            viewModel.poiMarkers
        )
    }


    override val findRouteMapCamera: FindRouteMapCamera by lazyFragment {
        FindRouteMapCamera(mapboxView)
    }

    override val findRouteMarkers: FindRouteMarkers by lazyFragment {
        CustomFindRouteMarkers(mapboxView, requireActivity())
    }

    /**
     * Reading this before onCreateView assigns `binding` throws, because `binding` is lateinit.
     */
    override val mapboxView: MapboxView by lazyFragment { binding.mapView }

    /**
     * Outgoing channel to the host. When mapPositionClicked returns true, the host has taken the
     * tap and this fragment does nothing more with it.
     */
    private val port: CumulativeMapPort by ParentActivityDelegate()

    /**
     * Scoped to the activity rather than this fragment, so the state outlives view recreation and
     * is shared with anything else asking the same activity for it.
     */
    private val viewModel: CumulativeMapViewModel by sharedViewModel(
        owner = { requireActivity() },
    )

    private val traceRenderer: RouteTraceRenderer by lazyFragment {
        RouteTraceRenderer(
            mapboxView,
            requireContext().loadColorAttr(R.attr.colorPrimary)
        )
    }
    private val landmarkRenderer: LandmarkRenderer by lazyFragment {
        LandmarkRenderer(mapboxView, requireContext())
    }

    private val mapPointRenderer: MapPointRenderer by lazyFragment {
        // mapActionSelected is the callback, so an action picked in a map point cloud goes to the
        // port and closes every cloud.
        MapPointRenderer(mapboxView, requireContext(), ::mapActionSelected)
    }
    /**
     * Replaced by each renderViewState call, so it always points at the most recent render
     * coroutine.
     */
    var renderJob: Job? = null

    lateinit var binding: FragmentCumulativeMapBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; `binding` is stored before the root is returned, so later
        // reads of mapboxView find it set.
        return FragmentCumulativeMapBinding.inflate(inflater).also { binding = it }.root
    }

    /**
     * This runs after onCreateView, so `binding` is already set. mapboxView and every lazily built
     * widget and renderer read it.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The location button lives in the activity's layout, not in this fragment's binding, so
        // it is looked up through the activity.
        prepareMapButton(
            requireActivity().findViewById<UserLocationButton>(R.id.location_button),
            null
        )
        // Observers are attached before setupMapPolicies starts any loads.
        setupViewModel()
        setupMapPolicies()
        setupMap()
        setupInsets()
        // Back first closes an open marker cloud; otherwise it goes on to the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (mapPointRenderer.isCloudVisible() || poiMarkers.isCloudVisible()) {
                mapPointRenderer.hideCurrentCloud()
                poiMarkers.hideGuideCloud()
            } else {
                // The callback removes itself before calling onBackPressed; otherwise the
                // dispatcher would route that call back into this same callback and the back press
                // would never leave the fragment.
                this.remove()
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupInsets() {
        activityInsets.observe(viewLifecycleOwner) { insets ->
            mapboxView.postOnMapbox {
                // Padding in pixels is left 10dp, top 70dp plus the status bar inset, right 10dp,
                // bottom the system bottom inset. At density 2 with a 48px status bar, top is 140
                // + 48 = 188px. The LiveData reapplies it after every inset change.
                mapboxView.setGlobalPadding(
                    dip(10),
                    dip(70) + insets.systemWindowInsetTop,
                    dip(10),
                    insets.systemWindowInsetBottom,
                )
                with(it.uiSettings) {
                    setLogoMargins(
                        dip(8),
                        0,
                        0,
                        dip(4) + insets.systemWindowInsetBottom,
                    )
                    isAttributionEnabled = false
                    isLogoEnabled = false
                    isCompassEnabled = false
                }
            }
        }
    }

    private fun setupMap() {
        // Rendering runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        trailNetwork.startRendering(viewLifecycleOwner.lifecycleScope)
        clickedTrips.startRendering(viewLifecycleOwner.lifecycleScope)
        poiMarkers.startRendering(viewLifecycleOwner.lifecycleScope)
        // Widget events are collected only while the view is at least STARTED and share the view
        // model's effect handler.
        launchWhenStarted { clickedTrips.eventFlow.collect(::resolveViewEffect) }
        launchWhenStarted { poiMarkers.eventFlow.collect(::resolveViewEffect) }
        // Click listeners need the engine, so they are attached only once the map reports it.
        mapboxView.postOnMap(::setupClickListeners)
    }

    private fun setupClickListeners(mapEngine: MapEngine<Bitmap>) {
        launchWhenStarted {
            // Returning true reports the click as handled.
            mapEngine.addOnMapClickListener {
                mapClickedInPoint(it, mapEngine)
                true
            }
            // A tap on a polyline takes the same path as a tap on empty map at that point.
            mapEngine.setOnPolylinesClickListener { _, latLng -> mapClickedInPoint(latLng, mapEngine) }
        }
    }

    private fun mapClickedInPoint(latLng: LatLng, mapEngine: MapEngine<Bitmap>) {
        // The port gets the point plus its coordinates as display text. If it declines, the view
        // model gets the point with the current camera zoom converted to Float.
        if (!port.mapPositionClicked(
                latLng,
                Text.String(latLng.toGeographicCoordinateFormat()),
            )
        )
            viewModel.onMapClicked(latLng, mapEngine.cameraPosition.zoom.toFloat())
    }

    override fun mapLoaded() {
    }

    private fun setupViewModel() {
        viewModel.registerAnimator(BikeNavigationAnimator())
        launchWhenStarted {
            // Null states are skipped, so renderViewState always gets a real state.
            viewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        }
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    private fun resolveViewEffect(effect: MapEvent) {
        when (effect) {
            is ClickedTripsEvent.NoTripsWereClicked -> {
                poiMarkers.hideGuideCloud()
                mapPointRenderer.hideCurrentCloud()
                port.onEmptyPlaceInMapClicked(effect.point)
            }
            is ClickedTripsEvent.TripClicked -> port.tripClicked(effect.trip.id)
            is ClickedTripsEvent.TripCloudShown -> {
                mapPointRenderer.hideCurrentCloud()
                poiMarkers.hideGuideCloud()
            }
            is PoiMarkersEvent.MapActionSelected -> mapActionSelected(effect.mapPointAction)
            is PoiMarkersEvent.GuideItemClicked -> {
                // Same port-first rule as map taps. Only a declined item moves the camera to it
                // and opens its guide cloud on the tapped marker.
                if (!port.mapPositionClicked(
                        effect.item.position,
                        Text.String(effect.item.name),
                    )
                ) {
                    viewModel.updateCameraToItem(effect.item)
                    poiMarkers.showGuideCloud(effect.item, effect.marker)
                }
            }

            is PoiMarkersEvent.MapPointClicked -> {
                mapPointRenderer.showMarker(effect.mapPoint, effect.marker)
            }
            is PoiMarkersEvent.PoisLoaded -> viewModel.onPoisLoaded(effect.pois)
            is CumulativeMapViewEffect.NavigationStarted ->
                userLocationViewModel.setButtonState(
                    UserLocationButtonState.FOLLOW_NAVIGATION,
                )
            is CumulativeMapViewEffect.MoveToPosition -> moveTo(effect.cameraPositionUpdate)
        }
    }

    private fun mapActionSelected(mapPointAction: MapPointAction) {
        // The port gets the action first, then every open cloud is closed.
        port.mapActionClicked(mapPointAction)
        mapPointRenderer.hideCurrentCloud()
        poiMarkers.hideGuideCloud()
    }

    private fun moveTo(cameraPositionUpdate: CameraPositionUpdate) {
        launchWhenStarted {
            // waitForEngine suspends until the map engine exists, so a move requested early is
            // applied once the map is ready instead of being lost.
            mapboxView.waitForEngine().updateCamera(cameraPositionUpdate)
        }
    }

    private fun setupMapPolicies() {
        // Each policy starts the matching load with its own modifiers; an empty policy list loads
        // nothing.
        port.policy.loadPolicies.forEach {
            when (it) {
                is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(it.modifiers)
                is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(it.modifiers)
                is CumulativeMapLoadPolicy.Events -> viewModel.loadEvents(it.modifiers)
            }
        }
    }

    private fun renderViewState(state: CumulativeMapViewState) {
        // Map point, trace and landmarks are rendered in that order inside one coroutine. Each new
        // state launches a fresh coroutine.
        renderJob = launchWhenStarted {
            mapPointRenderer.render(state.mapPoint)
            traceRenderer.render(state.trace)
            landmarkRenderer.newLandmarks(state.landmarks)
        }
    }

    /**
     * The block is suspended while the view lifecycle is below STARTED and is cancelled when the
     * view is destroyed.
     */
    private fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit) =
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(block)
}
