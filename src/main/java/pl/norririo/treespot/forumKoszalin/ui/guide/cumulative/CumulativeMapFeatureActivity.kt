/*
 * Hosts the cumulative map screen: a navigation host for the top panels and screens, a map
 * fragment, a drawer and a bottom sheet that shows route information. The activity implements many
 * ports, so fragments and view models call back into it, and it forwards each call to the matching
 * view model or to a navigation action. Launch extras drive the entry steps: route information, a
 * find-route panel description, an open-navigation flag, a destination id and a map route
 * provider. Effects from the feature view model are turned into camera moves, bottom sheet states
 * and route information states in resolveViewEffect. The back callback, the bottom sheet state and
 * the current navigation destination are kept in step through listeners.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core.activityResult.ActivityResult
import pl.norririo.framework.core.activityResult.ActivityResultProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.getNavigationDestination
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.views.bottomSheet.hideSheet
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.policy.getCumulativeMapPolicy
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.map.MapRouteDetailPort
import pl.norririo.treespot.componentMap.cumulative.map.filter.MapFilterPort
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.MapWelcomeScreenPort
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.MapWelcomeScreenViewModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute.FindingRoutePanelDataBundle
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.NavigationFragmentStatePort
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationBundle
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationPort
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.SavedTripsSnackbar
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.TreespotRouteInformationLoader
import pl.norririo.treespot.componentMap.mapRoute.MapRouteProvider
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.ActivityCumulativeMapBinding
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Each implemented interface is a port that child fragments or view models reach the activity
 * through; most overrides only delegate to one of the view models below.
 */
class CumulativeMapFeatureActivity : AppCompatActivity(),
    InsetsProvider,
    ActivityResultProvider,
    CumulativeMapPort,
    MapRouteDetailPort,
    NavigationPort,
    AppNavigationProvider,
    DrawerMenuView,
    MapWelcomeScreenPort,
    CumulativeMapTopMarginPort,
    MapFilterPort,
    FindRoutePanelPort,
    NavigationFragmentStatePort,
    RouteInformationPort {

    /**
     * Set in onCreate before anything reads it; the lazy members below that touch it (behavior,
     * insetsLiveData) must not be read earlier or the lateinit access throws.
     */
    private lateinit var viewBinding: ActivityCumulativeMapBinding
    /**
     * Activity results are posted here by onActivityResult so observers can pick them up.
     */
    override val resultLiveData = MutableLiveData<LifecycledObject<ActivityResult>>()
    private val navFactory: AppNavigationFactory by inject()
    /**
     * Resolved on first use; the !! throws if nav_host_container holds no fragment, so the first
     * access must come after setContentView.
     */
    private val navController: NavController by lazy {
        supportFragmentManager
            .findFragmentById(R.id.nav_host_container)!!
            .findNavController()
    }
    override val appNavigation: AppNavigation by lazy { navFactory.fromContext(this) }

    /**
     * Bound to the bottomSheet view from the binding on first access, so it depends on viewBinding
     * being set.
     */
    private val behavior: BottomSheetBehavior<FrameLayout> by lazy {
        BottomSheetBehavior.from(viewBinding.bottomSheet)
    }

    /**
     * Koin view models scoped to this activity, so they live across configuration changes together
     * with it.
     */
    private val featureViewModel by viewModel<CumulativeMapFeatureViewModel>()
    private val mapViewModel by viewModel<CumulativeMapViewModel>()
    private val welcomeViewModel by viewModel<MapWelcomeScreenViewModel>()
    private val findRouteTopViewModel by viewModel<FindRouteTopPanelViewModel>()
    private val routeInformationViewModel by viewModel<RouteInformationViewModel>()
    private val navigationViewModel by viewModel<NavigationViewModel>()
    private val userLocationViewModel by viewModel<UserLocationViewModel>()

    /**
     * Created disabled; the bottom sheet callback turns it on whenever the sheet is not hidden, so
     * back first closes the sheet and drops the selected trip before normal back handling applies.
     */
    private val onBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            hideBottomSheet()
            // Pops back to the toolbar fragment, which also fires the destination listener and so
            // runs onWelcomeScreen.
            deselectTrip()
        }
    }

    /**
     * Insets are read from the root view on first use only.
     */
    override val insetsLiveData: LiveData<Insets> by lazy { ViewInsetsProvider(viewBinding.root) }

    /**
     * setIntent is not called, so getIntent still returns the launch intent; only the route
     * information and panel description of the new intent are handled, while policy and the entry
     * destination keep using the old extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Runs once the lifecycle is at least CREATED; the checks are suspend functions.
        lifecycleScope.launchWhenCreated {
            checkBundleForRouteInformation(intent?.extras)
            checkBundleForPanelDescription(intent?.extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated.
        LanguageManager(this).updateBaseContextLocale(this)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityCumulativeMapBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Order matters: the binding is set just above, and setupBottomSheet plus the callback
        // below depend on behavior, which reads it.
        setupRouter()
        setupViewModel()
        // Deferred into a coroutine because the bundle checks suspend; it may run after the other
        // setup calls below.
        lifecycleScope.launchWhenCreated { setupEntryDestination() }
        setupRouteProvider()
        setupDrawer()
        setupNavigationPosition()
        setupNavControllerListener()
        setupBottomSheet(savedInstanceState)
        setupClicks()

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Back is handled by onBackCallback for every sheet state except hidden, so
                // expanded, half expanded, collapsed and dragging all enable it.
                onBackCallback.isEnabled = newState != BottomSheetBehavior.STATE_HIDDEN
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    private fun setupClicks() {
        with(viewBinding) {
            mapPoiFilterButton.onClick { openPoiFilter() }
            mapTripFilterButton.onClick { openTripFilter() }
            routeFindingButton.onClick { openRouteFinding() }
        }
    }

    /**
     * savedInstanceState is not read; the sheet always starts hidden.
     */
    private fun setupBottomSheet(savedInstanceState: Bundle?) {
        hideBottomSheet()

        // Posted so the behavior settings are applied after the view is attached; with
        // isFitToContents false the sheet supports the half-expanded state, at 40% of the parent
        // height.
        viewBinding.bottomSheet.post {
            with(behavior) {
                isFitToContents = false
                halfExpandedRatio = 0.4f
            }
        }
    }

    /**
     * Starts the router only when it is not alive, so recreating the activity does not start it
     * again.
     */
    private fun setupRouter() {
        if (!TreespotApplication.controlledRouter.isAlive) {
            RouterInitializationService.defaultStart()
        }
    }

    /**
     * Only three destinations react; any other destination leaves the map and sheet untouched.
     */
    private fun setupNavControllerListener() {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.findRouteFragment -> onFindingRouteScreen()
                R.id.cumulativeMapToolbarFragment -> onWelcomeScreen()
                R.id.emptyFragment -> {
                    // The empty destination turns back handling off even if the sheet is still
                    // showing.
                    onBackCallback.isEnabled = false
                }
            }
        }
    }

    /**
     * Entering route search clears the navigation commands drawn on the map.
     */
    private fun onFindingRouteScreen() {
        clearNavigation()
    }

    /**
     * An empty list removes all active command markers.
     */
    private fun clearNavigation() {
        mapViewModel.setActiveCommands(emptyList())
    }

    private fun onWelcomeScreen() {
        hideBottomSheet()
        clearFindRoutePanel()
    }

    /**
     * Drops the drawn trace, resets the top panel and removes its markers; the marker call waits
     * for CREATED because it reaches the map fragment through mapPort.
     */
    private fun clearFindRoutePanel() {
        clearTrace()
        findRouteTopViewModel.reset()
        lifecycleScope.launchWhenCreated { mapPort.findRouteMarkers.showMarkers(emptyList()) }
        hideBottomSheet()
    }

    /**
     * isHideable must be true before hiding, since a non-hideable bottom sheet cannot reach the
     * hidden state.
     */
    private fun hideBottomSheet() {
        behavior.isHideable = true
        behavior.hideSheet()
    }

    /**
     * Reads a position from the launch extras and, when present, hands it to
     * selectEndNavigationPoint.
     */
    private fun setupNavigationPosition() {
        intent?.extras?.getLatLngAlt()?.let { selectEndNavigationPoint(it) }
    }

    private fun setupDrawer() {
        DrawerView(appNavigation, this)
            .initView(viewBinding.root, viewBinding.layoutDrawer.root)
    }

    /**
     * Recomputed from the launch intent on every read; without a policy in the extras a default
     * one is built.
     */
    override val policy: CumulativeMapPolicy
        get() = intent.extras?.getCumulativeMapPolicy() ?: createDefaultPolicy()

    /**
     * The default animates to the route network with dip(25) and true, and loads places and trips.
     */
    private fun createDefaultPolicy(): CumulativeMapPolicy = CumulativeMapPolicy(
        cumulativeMapAnimatePolicy = CumulativeMapAnimatePolicy.ToRouteNetwork(
            dip(25),
            true
        ),
        cumulativeMapLoadPolicies = listOf(
            CumulativeMapLoadPolicy.Places(),
            CumulativeMapLoadPolicy.Trip()
        )
    )

    /**
     * A provider under "map_route_provider" is passed to the feature view model together with the
     * "start_navigation" flag; without a provider nothing is loaded.
     */
    private fun setupRouteProvider() {
        val mapRouteProvider = intent?.extras?.getParcelable<MapRouteProvider>("map_route_provider")
        if (mapRouteProvider != null) {
            featureViewModel.loadFromProvider(
                provider = mapRouteProvider,
                startNavigation = intent?.extras?.getBoolean("start_navigation") ?: false
            )
        }
    }

    /**
     * Steps run in this order: route information, panel description, open-navigation flag, then an
     * explicit destination; a later step can navigate over an earlier one. A destination of -1
     * means no explicit destination.
     */
    private suspend fun setupEntryDestination() {
        checkBundleForRouteInformation(intent.extras)
        checkBundleForPanelDescription(intent.extras)
        checkBundleForOpenNavigation(intent.extras)
        intent.extras?.getNavigationDestination()
            ?.takeIf { it != -1 }
            ?.let {
                navController.navigate(it)
            }
    }

    /**
     * Returns early when there are no extras or the bundle holds no panel description; otherwise
     * the panel is filled and opened.
     */
    private suspend fun checkBundleForPanelDescription(extras: Bundle?) {
        val panelDataDescription = extras?.let { FindingRoutePanelDataBundle(it).get() }
            ?: return
        setFindRouteDescription(panelDataDescription)
    }

    /**
     * Same early return as above; a found route information is handed to the feature view model to
     * load.
     */
    private suspend fun checkBundleForRouteInformation(extras: Bundle?) {
        val routeInformation =
            extras?.let { RouteInformationBundle(it).get() } ?: return
        featureViewModel.loadRouteInformation(routeInformation)
    }

    /**
     * Only true opens route finding; false or no value does nothing.
     */
    private suspend fun checkBundleForOpenNavigation(extras: Bundle?) {
        when (extras?.getOpenNavigation()) {
            true -> openRouteFinding()
            else -> Unit
        }
    }

    /**
     * Shows the data, opens the sheet at half height, and then may leave the find route screen.
     */
    private fun showRouteInformation(routeInformation: RouteInformation) {
        routeInformationViewModel.showRouteInformation(routeInformation = routeInformation)
        showBottomSheetAsHalfExpanded()

        if (checkIfDirtyHackIsNeeded(routeInformation = routeInformation)) {
            navController.navigate(R.id.action_findRouteFragment_to_emptyFragment)
        }
    }

    // Leaves the find route screen when a route with an id is shown over it
    private fun checkIfDirtyHackIsNeeded(routeInformation: RouteInformation): Boolean {
        // True only on findRouteFragment; with a RouteIdentity.Id route on that screen the check
        // returns true, while any other screen or identity returns false.
        val wrongScreen = navController.currentDestination != null &&
            navController.currentDestination?.id == R.id.findRouteFragment
        val wrongRoute = routeInformation.identifier is RouteIdentity.Id

        return wrongScreen && wrongRoute
    }

    /**
     * Effects are consumed as one-shot events tied to this activity's lifecycle.
     */
    private fun setupViewModel() {
        featureViewModel.effectData.observeEvent(this, ::resolveViewEffect)
    }

    /**
     * Every branch that shows route data opens the sheet at half height except CouldNotFindRoute,
     * which only sets the error text, and RouteInformationLoaded, which opens it through
     * showRouteInformation.
     */
    internal fun resolveViewEffect(cumulativeMapFeatureViewEffect: CumulativeFeatureViewEffect) {
        when (cumulativeMapFeatureViewEffect) {
            is CumulativeFeatureViewEffect.MapRouteLoaded -> Unit
            is CumulativeFeatureViewEffect.MoveToPosition -> CameraPositionUpdate.ToPointZoom(
                cumulativeMapFeatureViewEffect.position,
                12.0,
                true
            )
                .let { mapViewModel.updateCamera(update = it) }
            is CumulativeFeatureViewEffect.ShowMapPoint -> mapViewModel.showPoint(cumulativeMapFeatureViewEffect.point)
            // Loading, success and failure all move the sheet to half height before its content
            // changes, so the state is visible.
            CumulativeFeatureViewEffect.LookingForRouteStarted -> {
                showBottomSheetAsHalfExpanded()
                routeInformationViewModel.showLoading()
            }
            is CumulativeFeatureViewEffect.LookingForRouteSucceeded -> {
                showBottomSheetAsHalfExpanded()
                routeInformationViewModel.showRouteInformationCollection(cumulativeMapFeatureViewEffect.routeInformationCollection)
            }
            is CumulativeFeatureViewEffect.LookingForRouteFailed -> {
                showBottomSheetAsHalfExpanded()
                routeInformationViewModel.showError(cumulativeMapFeatureViewEffect.errorText)
            }
            // Uses the fixed cannot_find_route string instead of an error text carried by the
            // effect.
            CumulativeFeatureViewEffect.CouldNotFindRoute -> {
                routeInformationViewModel.showError(
                    errorText = Text.Resource(R.string.cannot_find_route)
                )
            }
            is CumulativeFeatureViewEffect.RouteInformationLoaded -> {
                // Fits the camera to every point of the trace before the sheet is shown.
                mapViewModel.updateCameraToPoints(cumulativeMapFeatureViewEffect.routeInformation.trace.allPoints)
                showRouteInformation(cumulativeMapFeatureViewEffect.routeInformation)
            }
            is CumulativeFeatureViewEffect.ShowBottomDialog -> {
                showBottomSheetAsHalfExpanded()
            }
            is CumulativeFeatureViewEffect.SelectTrip -> {
                // Goes through tripClicked, so a trip loads the same way as a tap on the map.
                tripClicked(cumulativeMapFeatureViewEffect.tripId)
            }
            // Starting is left to the route information view model.
            CumulativeFeatureViewEffect.StartNavigation -> routeInformationViewModel.startNavigation()
        }
    }

    /**
     * Opens the sheet first, then makes it non-hideable so a swipe cannot close it; the back
     * callback is the way to hide it again.
     */
    private fun showBottomSheetAsHalfExpanded() {
        behavior.toHalfExpandedIfHiddenOrCollapsed()
        behavior.isHideable = false
        // Before the sheet's first layout it reports no state change, so back is turned on here too
        onBackCallback.isEnabled = true
    }

    //Top/Bottom sheet panels

    override fun openTripFilter() {
        // Filters open as navigation destinations in the host.
        navController.navigate(R.id.action_open_mapTripFilter)
    }

    override fun openPoiFilter() {
        navController.navigate(R.id.action_open_mapPoiFilter)
    }

    /**
     * Place details open through app navigation, outside this activity.
     */
    override fun selectPlace(placeId: Id) {
        appNavigation.openPlaceDetail(placeId = placeId)
    }

    /**
     * The trip id is wrapped into an item id and loaded through a loader; the result comes back as
     * a feature view model effect.
     */
    override fun tripClicked(tripId: Id) {
        featureViewModel.loadRouteInformation(
            loader = TreespotRouteInformationLoader(ItemId.fromId(tripId))
        )
    }

    override fun deselectTrip() {
        // Pops every entry above cumulativeMapToolbarFragment and keeps that fragment; the
        // destination listener then runs onWelcomeScreen.
        navController.popBackStack(R.id.cumulativeMapToolbarFragment, false)
        mapViewModel.traceRemoved()
    }

    /**
     * The tapped point becomes a custom result whose label is its coordinates in geographic
     * format; the returned Boolean is ignored here.
     */
    override fun onEmptyPlaceInMapClicked(latLng: LatLng) {
        findRouteTopViewModel.selectResultFromMap(
            SearchNavigationResult.CustomSearchResult(
                LatLngAlt.create(latLng.latitude, latLng.longitude),
                latLng.toGeographicCoordinateFormat()
            )
        )
    }

    //Activity result

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is wrapped and posted, so it reaches observers through the main thread.
        super.onActivityResult(requestCode, resultCode, data)
        resultLiveData.postEvent(ActivityResult(requestCode, resultCode, data))
    }

    //drawer menu

    override fun openMenu() {
        // The root view of the binding is the drawer layout; the drawer opens from the start edge.
        viewBinding.root.openDrawer(Gravity.START)
    }

    override fun closeMenu() {
        viewBinding.root.closeDrawer(Gravity.START)
    }

    //Welcome screen

    override fun onResultSelected(result: SearchResult) {
        // The selected search result is passed to the feature view model; its effects decide what
        // the map shows.
        featureViewModel.resultSelected(result)
    }

    override fun onResultRemoved() {
        mapViewModel.removeMapPoint()
    }

    /**
     * The welcome search is cleared first for every action type.
     */
    override fun mapActionClicked(mapAction: MapPointAction) {
        welcomeViewModel.clearSearch()

        when (mapAction) {
            is MapPointAction.NavigateTo -> {
                // The route panel is filled before it is opened, so it shows the point at once.
                setNavigationToPoint(mapAction)
                showFindingRoutePanel()
            }

            is MapPointAction.ShowItemDetail -> {
                selectPlace(mapAction.id)
            }

            is MapPointAction.ShowTripsNearby -> {
                showTripsNearby(mapAction.position)
            }
        }
    }

    /**
     * Altitude is not known here, so the point is built from latitude and longitude only.
     */
    private fun showTripsNearby(position: LatLng) {
        appNavigation.openTrips(LatLngAlt.create(position.latitude, position.longitude))
    }

    // Find Route

    private fun setNavigationToPoint(mapAction: MapPointAction.NavigateTo) {
        // The start is the user's location and the end is the tapped point, with the name from the
        // action.
        findRouteTopViewModel.applyDescription(
            FindRoutePanelDataDescription(
                SearchNavigationResult.Location.MyLocation,
                endPoint = SearchNavigationResult.CustomSearchResult(
                    mapAction.position,
                    mapAction.name
                )
            )
        )
    }

    /**
     * Applies the description, then makes sure the panel is on screen.
     */
    private fun setFindRouteDescription(
        panelDataDescription: FindRoutePanelDataDescription
    ) {
        findRouteTopViewModel.applyDescription(panelDataDescription)
        showFindingRoutePanel()
    }

    override fun openRouteFinding() {
        showFindingRoutePanel()
    }

    /**
     * Unlike onEmptyPlaceInMapClicked, this returns the view model's Boolean to the caller and
     * labels the point with the given text.
     */
    override fun mapPositionClicked(position: LatLng, text: Text): Boolean {
        return findRouteTopViewModel.selectResultFromMap(
            SearchNavigationResult.CustomSearchResult(
                LatLngAlt.create(position.latitude, position.longitude),
                text.getText(this)
            )
        )
    }

    /**
     * Guards against pushing a second findRouteFragment when it is already the current
     * destination.
     */
    private fun showFindingRoutePanel() {
        if (navController.currentDestination?.id != R.id.findRouteFragment) {
            navController.navigate(R.id.action_global_to_findRouteFragment)
        }
    }

    /**
     * Looked up on each read; the cast fails if map_fragment holds no FindRoutePanelMapPort.
     */
    override val mapPort: FindRoutePanelMapPort
        get() = supportFragmentManager
            .findFragmentById(R.id.map_fragment) as FindRoutePanelMapPort

    /**
     * Despite the name this only asks the feature view model to find a route from the start, extra
     * and end points; navigate starts guidance.
     */
    override fun startNavigation(routeSpecification: RouteSpecification) {
        featureViewModel.findRoute(
            RouteSpecification(
                startPoint = routeSpecification.startPoint,
                additionalPoints = routeSpecification.additionalPoints,
                endPoint = routeSpecification.endPoint,
            )
        )
    }

    // Map port
    override fun topMarginChanged(margin: Int) {
        // Assigning layoutParams again, rather than only editing them, makes the view request a
        // new layout; the cast requires margin layout params.
        with(viewBinding.mapFilterLayout) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
                .apply { topMargin = margin }
        }

        with(viewBinding.mapLocationLayout) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
                .apply { topMargin = margin }
        }
    }

    //Map filter port
    override fun filterPois(categories: List<Category.Child>) {
        // The POI modifiers are replaced with a single category modifier; trips below follow the
        // same rule for segments.
        mapViewModel.reloadPois(listOf(ItemModifier.Category(categories)))
    }

    override fun filterTrips(categories: List<Category.Child>) {
        mapViewModel.reloadSegments(listOf(ItemModifier.Category(categories)))
    }

    //Route information Port
    override fun render(trace: RouteTrace) {
        // The selected trace is drawn on the map; clearTrace removes it again.
        mapViewModel.traceSelected(trace)
    }

    override fun clearTrace() {
        mapViewModel.traceRemoved()
    }

    //Navigation port
    override fun newNavigationType(navigationType: NavigationType) = Unit

    override fun startSelectOnMapMode() = Unit

    override fun stopSelectOnMapMode() = Unit

    override fun selectEndNavigationPoint(latLng: LatLngAlt) = Unit

    /**
     * Opens the navigation screen, starts guidance, then hides the sheet so it does not cover the
     * navigation view.
     */
    override fun navigate(navigation: Navigation) {
        showNavigation()
        navigationViewModel.start(navigation = navigation)
        hideBottomSheet()
    }

    private fun showNavigation() {
        // navigationStarted runs only when the screen actually changes, so repeated calls on the
        // navigation screen do not trigger it again.
        if (navController.currentDestination?.id != R.id.navigationFragment) {
            navController.navigate(R.id.action_global_to_navigation)
            mapViewModel.navigationStarted()
        }
    }

    /**
     * A null landmark is passed through unchanged to the map view model.
     */
    override fun onCurrentCommandSelected(landmark: Landmark?) {
        mapViewModel.selectedCommand(landmark)
    }

    override fun stopNavigation() = Unit

    /**
     * Resetting the camera switches the location button to follow navigation instead of moving the
     * camera directly.
     */
    override fun resetCamera() {
        userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
    }

    override fun reverseTrip(navigationType: NavigationType) {
        // Always throws an IllegalStateException when called.
        error("Cannot reverse this trip")
    }

    override fun setActiveCommands(landmarks: List<Landmark>) {
        mapViewModel.setActiveCommands(landmarks)
    }

    override fun zoomOutMap() {
        // The location button leaves following first; the zoom out, with a dip(50) value, runs 100
        // ms later.
        lifecycleScope.launchWhenCreated {
            userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
            delay(100)
            mapViewModel.zoomOutMap(dip(50))
        }
    }

    // Navigation result
    override fun navigationFinished() {
        // Pops only the top entry, which leaves the navigation screen when it is on top.
        navController.popBackStack()
    }

    override fun showSavedTripInfo() {
        // The snackbar action opens the saved trips screen.
        SavedTripsSnackbar(context = this, parentView = viewBinding.root)
            .showSaved {
                appNavigation.openSavedTrips()
            }
    }
}

/**
 * Only hidden or collapsed sheets move; expanded, half expanded, dragging and settling sheets are
 * left as they are, so an expanded sheet stays expanded.
 */
fun BottomSheetBehavior<*>.toHalfExpandedIfHiddenOrCollapsed() {
    if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
        state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }
}

/**
 * Bundle key shared by getOpenNavigation and putOpenNavigation.
 */
val OPEN_NAVIGATION_KEY: String = "open_navigation"

/**
 * Bundle.getBoolean returns false for a missing key, so this yields false rather than null when
 * the flag was never set.
 */
fun Bundle.getOpenNavigation(): Boolean? =
    getBoolean(OPEN_NAVIGATION_KEY)

/**
 * Returns the same bundle so calls can be chained.
 */
fun Bundle.putOpenNavigation(openNavigation: Boolean): Bundle {
    putBoolean(OPEN_NAVIGATION_KEY, openNavigation)
    return this
}
