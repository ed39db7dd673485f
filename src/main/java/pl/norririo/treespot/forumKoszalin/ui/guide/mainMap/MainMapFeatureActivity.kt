/*
 * Hosts the main map screen: it wires four injected view models (map, find-route top panel, HUD,
 * turn-by-turn navigation) to a bottom sheet, a check-in overlay and the destinations of the nav
 * host container. Events from the map and top panel view models arrive as flows collected in
 * onCreate and are routed by the overloaded resolveEvent methods, which in turn call back into the
 * view models or switch navigation destinations. Window insets flow into both insetsLiveData and
 * the shared PaddingsRepository. The map view model holds state that survives recreation, such as
 * checkInDialogShown, so onCreate restores the overlay from it and runs the entry-point load only
 * on a fresh start.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.mainMap

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorDialog
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.componentMainMap.features.findRoute.AppFindRouteTopPanelEvent
import pl.norririo.componentMainMap.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.componentMainMap.features.findRoute.DesignatedRouteCameraUpdate
import pl.norririo.componentMainMap.features.map.MainMapActions
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.map.MainMapBottomSheet
import pl.norririo.componentMainMap.features.map.MainMapFeatureEvent
import pl.norririo.componentMainMap.features.map.hud.MainMapHudViewModel
import pl.norririo.componentMainMap.features.map.loadSource.MapRouteLoadSource
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action.MapRouteNavigationActionDialog
import pl.norririo.componentMainMap.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.componentMainMap.features.mapRoute.saved.SaveOrEditRouteDialog
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.extensions.shareItem
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.framework.treespot_database.types.ItemType
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.Navigation
import pl.norririo.library.navigationViewLibrary.AndroidNavigationViewModel
import pl.norririo.library.navigationViewLibrary.NavigationViewConfiguration
import pl.norririo.library.navigationViewLibrary.extensions.dontKeepScreenOn
import pl.norririo.library.navigationViewLibrary.extensions.keepScreenOn
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.ActivityMainMapBinding
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import androidx.lifecycle.MutableLiveData
import pl.norririo.treespot.componentMap.cumulative.map.filter.poi.MapPoiFilterPort
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState

class MainMapFeatureActivity : AppCompatActivity(R.layout.activity_main_map),
    MainMapPaddingsHolder, MainMapActions, MapPoiFilterPort, InsetsProvider {

    private val navFactory: AppNavigationFactory by inject()
    /**
     * Built on first use from this activity's context; it opens app screens such as offers and
     * place or event details.
     */
    private val navigation: AppNavigation by lazy {
        navFactory.fromContext(this)
    }

    /**
     * Each key names a padding source. The window-insets listener in onCreate requests its padding
     * under the key "insets", so a key passed to PaddingKey elsewhere should match one of these
     * names.
     */
    override val paddings: PaddingsRepository by lazy {
        val map = mapOf(
            "insets" to 0,
            "filter" to 1,
            "welcome" to 1,
            "findRoutePanel" to 1,
            "mapRoute" to 1,
            "returnToMap" to 1,
            "navigation" to 1,
            "mapHudButtons" to 2,
        )
        PaddingsRepository(lifecycleScope, map)
    }

    /**
     * Updated with every window-insets dispatch on the root view, so observers get the latest
     * system insets.
     */
    override val insetsLiveData = MutableLiveData<Insets>()

    /**
     * Binds to the first child of the content frame, which exists only after super.onCreate has
     * inflated the layout passed to the constructor. Touching binding before that makes the !!
     * throw.
     */
    private val binding: ActivityMainMapBinding by lazy {
        val container = findViewById<ViewGroup>(android.R.id.content)
        ActivityMainMapBinding.bind(container?.getChildAt(0)!!)
    }

    private val mapViewModel: MainMapAndroidViewModel by viewModel()
    private val topPanelViewModel: AppFindRouteTopPanelViewModel by viewModel()
    private val hudViewModel: MainMapHudViewModel by viewModel()
    private val navigationViewModel: AndroidNavigationViewModel by viewModel()

    private val bottomSheet: MainMapBottomSheet by lazy {
        MainMapBottomSheet(binding.bottomSheet)
    }

    /**
     * The locale is applied to the base context before super.onCreate, so the layout is inflated
     * with the chosen language. bottomSheet is set up with the saved-state registry before any
     * flow collection can show or hide it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageManager(this).updateBaseContextLocale(this)
        super.onCreate(savedInstanceState)
        setupRouter()
        bottomSheet.setup(savedStateRegistry)
        bottomSheet.onHiddenByUser(mapViewModel::closeMapRouteSaveLoaderAndBroadcastEventAboutIt)
        // The listener returns the insets unchanged, so child views still receive them. The
        // padding request runs in a coroutine that waits until the lifecycle is at least CREATED.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            insetsLiveData.value = Insets(insets)
            lifecycleScope.launchWhenCreated {
                paddings.requestAdditional(ExternalPaddings.from(insets), PaddingKey("insets"))
            }
            insets
        }

        // Map events are collected only while the activity is at least STARTED, since many of them
        // navigate or show dialogs. Top panel and navigation flows are collected from CREATED
        // onward.
        lifecycleScope.launchWhenStarted {
            mapViewModel.eventsFlow.collect(::resolveEvent)
        }
        lifecycleScope.launchWhenCreated {
            topPanelViewModel.eventsFlow.collect(::resolveEvent)
        }
        lifecycleScope.launchWhenCreated {
            topPanelViewModel.appRouteEventsFlow.collect(::resolveEvent)
        }
        lifecycleScope.launchWhenCreated {
            navigationViewModel.isNavigatingFlow.collect(::renderNavigationState)
        }
        // observeSkipNull skips null values, so the check-in overlay is rendered only for real
        // view states.
        mapViewModel.checkInStateData.observeSkipNull(this, ::renderCheckInViewState)

        // Only a fresh start reads the intent; after recreation the retained view model keeps the
        // loaded content, so the entry point is not replayed.
        if (savedInstanceState == null) {
            checkEntryPoint()
        }

        binding.checkInLayout.cancel.onClick {
            binding.checkInLayout.root.hideView()
            mapViewModel.checkInDialogShown = false
        }

        // Restores the check-in overlay after recreation when it was open, and repeats the
        // check-in attempt so the overlay gets a current state.
        if (mapViewModel.checkInDialogShown) {
            binding.checkInLayout.root.showView()
            mapViewModel.tryToCheckIn()
        }

        mapViewModel.loadKoszalin()
    }

    /**
     * Starts the router service only when the application's controlled router reports it is not
     * alive, so repeated onCreate calls do not start it twice.
     */
    private fun setupRouter() {
        if (!TreespotApplication.controlledRouter.isAlive()) {
            RouterInitializationService.defaultStart()
        }
    }

    /**
     * While navigating, back asks for confirmation through the navigation view model instead of
     * closing the activity.
     */
    override fun onBackPressed() {
        if (navigationViewModel.isNavigating()) {
            navigationViewModel.showCloseDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * An intent without extras means no navigation to a point. An entry with a map route loader
     * can override the animation policy and reloads segments before loading the route as a deep
     * link. With no recognized entry, the default policy from createPolicy is used.
     */
    private fun checkEntryPoint() {
        val doNavigateToPoint = intent.extras?.shouldNavigateToPoint() ?: false

        when (val entry = MainMapFeatureEntryHandler().check(intent)) {
            is MainMapFeatureEntryPoint.WithMapRouteLoader -> {
                entry.animationPolicy?.let(mapViewModel::changeAnimationPolicy)
                mapViewModel.reloadSegments()
                mapViewModel.loadMapRoute(entry.loader, MapRouteLoadSource.DEEP_LINK)
            }
            is MainMapFeatureEntryPoint.WithPolicy ->
                mapViewModel.loadWithPolicy(entry.policy, doNavigateToPoint)
            null -> mapViewModel.loadWithPolicy(createPolicy(), doNavigateToPoint)
        }
    }

    /**
     * Default when the intent names no entry: the default animation with places and trips both
     * loaded.
     */
    private fun createPolicy(): CumulativeMapPolicy = CumulativeMapPolicy(
        CumulativeMapAnimatePolicy.default,
        listOf(
            CumulativeMapLoadPolicy.Places(),
            CumulativeMapLoadPolicy.Trip()
        )
    )

    /**
     * Title colour and icon are reset on every call before the flags are checked, so a state that
     * follows an error or success starts from white text and the trips icon. Each flag is checked
     * on its own: loading hides the button, an error turns the title burgundy and makes the button
     * retry, and success swaps in the coupons icon and makes the button open offers.
     */
    fun renderCheckInViewState(viewState: CheckInScreenViewState) {
        binding.checkInLayout.checkInTitle.text = viewState.title.toString()
        binding.checkInLayout.checkInText.text = viewState.message.toString()
        binding.checkInLayout.actionButton.text = viewState.actionButtonText.toString()
        binding.checkInLayout.checkInTitle.setTextColor(loadColor(R.color.white))
        binding.checkInLayout.checkInSmallIcon.setImageDrawable(getDrawable(R.drawable.ic_trips))
        if (viewState.isLoading) {
            binding.checkInLayout.actionButton.hideView()
        }
        if (viewState.errorOccured) {
            binding.checkInLayout.checkInTitle.setTextColor(loadColor(R.color.burgundy))
            binding.checkInLayout.actionButton.onClick {
                mapViewModel.tryToCheckIn()
            }
            binding.checkInLayout.actionButton.showView()
        }
        if (viewState.succeeded) {
            binding.checkInLayout.checkInSmallIcon.setImageDrawable(getDrawable(R.drawable.ic_coupons))
            binding.checkInLayout.actionButton.showView()
            binding.checkInLayout.actionButton.onClick {
                navigation.openOffers()
            }
            // Called after the success view is drawn, so the map view model can act once the
            // result has been shown.
            mapViewModel.prepareCheckInView()
        }
    }

    /**
     * Looked up on each access, so it always reflects the nav host's current back stack.
     */
    private val controller: NavController
        get() = findNavController(R.id.nav_host_container)

    /**
     * Handles user actions in the find-route top panel. Most of them forward to both view models
     * so the panel state and the markers on the map stay in step.
     */
    private fun resolveEvent(event: FindRouteTopPanelViewEvent) {
        when (event) {
            is FindRouteTopPanelViewEvent.SpecificationSketchChanged ->
                mapViewModel.model.newFindingRouteMarkers(event.sketch)
            is FindRouteTopPanelViewEvent.StartFindingRoute -> {
                topPanelViewModel.findRouteFor(event.specification)
            }
            // The panel state is cleared before the search is cancelled.
            FindRouteTopPanelViewEvent.CancelFindingRoute -> {
                topPanelViewModel.findingRoutePanelStateChanged(null)
                topPanelViewModel.cancelFindingRoute()

            }
            FindRouteTopPanelViewEvent.Ready -> {
                // When no loader is available for the last specification, nothing is loaded, but
                // the panel is still reset and the find-route markers are still cleared.
                topPanelViewModel.mapRouteLoaderForLastSpecification()?.let {
                    mapViewModel.loadMapRoute(
                        it,
                        MapRouteLoadSource.ROUTE_SEARCH
                    )
                }
                topPanelViewModel.reset()
                mapViewModel.model.clearFindingRouteElements()
            }
            is FindRouteTopPanelViewEvent.ChangeNavigationType -> {
                topPanelViewModel.navigationTypeChanged(event.navigationType)
                mapViewModel.model.changeNavigationType(event.navigationType)
            }
        }
    }

    /**
     * Handles results from the top panel's route search: drawing a found route, closing the panel,
     * or starting navigation on the route.
     */
    private fun resolveEvent(event: AppFindRouteTopPanelEvent) {
        when (event) {
            is AppFindRouteTopPanelEvent.DesignatedNewRoute -> {
                // Draws the main trace with its alternatives, then fits the camera to the main
                // trace only, using the search specification.
                mapViewModel.model.drawDesignatedRoute(event.trace, event.alternativeTraces)
                val cameraUpdate = DesignatedRouteCameraUpdate(
                    trace = event.trace.trace,
                    specification = event.specification
                ).create(this)
                mapViewModel.model.updateCamera(
                    cameraUpdateSequence = cameraUpdate,
                    reason = "To designated route"
                )
            }
            is AppFindRouteTopPanelEvent.ClosedByOnBackClick -> {
                // Closing the panel with back reloads the previously shown map route if the map
                // view model decides one is needed, then clears the find-route markers.
                mapViewModel.reloadMapRouteIfNeeded()
                mapViewModel.model.clearFindingRouteElements()
            }
            AppFindRouteTopPanelEvent.NavigateOnRoute -> {
                // As for Ready, the loader is read before reset() is called on the top panel
                val loader = topPanelViewModel.mapRouteLoaderForLastSpecification()
                bottomSheet.hide()
                topPanelViewModel.reset()
                mapViewModel.model.clearFindingRouteElements()
                loader?.let {
                    mapViewModel.loadMapRouteForNavigation(
                        it,
                        MapRouteLoadSource.ROUTE_SEARCH
                    )
                }
            }
        }
    }

    /**
     * Suspends because it runs inside the flow collector. Each map event either changes
     * destinations and panels here or delegates to one of the helpers below.
     */
    private suspend fun resolveEvent(event: MainMapFeatureEvent) {
        when (event) {
            is MainMapFeatureEvent.ShowMapRouteDetail -> {
                // Showing a route detail ends any running navigation in both view models and moves
                // the nav host to the empty destination, so the bottom sheet is the only visible
                // panel.
                mapViewModel.navigation.clear()
                navigationViewModel.clearNavigation()
                controller.navigate(R.id.globalToEmpty)
                hudViewModel.hideHud()
                if (event.showPanel) bottomSheet.show()
                // Find-route markers are kept only when the route came from a deep link; every
                // other source clears them.
                if (event.loadSource != MapRouteLoadSource.DEEP_LINK) {
                    mapViewModel.model.clearFindingRouteElements()
                }
                topPanelViewModel.reset()
            }
            is MainMapFeatureEvent.MapRouteDetailClosed -> {
                mapViewModel.model.restoreCameraAttributes()
                hudViewModel.showHud()
                // Pops back to the welcome destination only when the nav host is still on the
                // empty destination that ShowMapRouteDetail navigated to. Any other destination
                // the user has since reached is left as it is.
                if (controller.currentDestination?.id == R.id.emptyFragment) {
                    controller.popBackStack(R.id.mainMapWelcomeFragment, false)
                }
                bottomSheet.hide()
            }
            is MainMapFeatureEvent.SaveGpxOnPhone -> saveGpxInDownloads(event)
            is MainMapFeatureEvent.PoiDetailRequested ->
                poiDetailRequested(event.poi.identifier)
            is MainMapFeatureEvent.RouteDetailRequested ->
                routeDetailRequested(event.trip)
            is MainMapFeatureEvent.ShowErrorDialog ->
                ErrorDialog().show(this, event.errorData)
            MainMapFeatureEvent.OpenFindingRoute -> openFindingRoute()
            is MainMapFeatureEvent.ClickedInSegments -> handleSegmentsClick(event)
            is MainMapFeatureEvent.StartFindingRoute -> openFindingRoute(event.panelDescription)
            is MainMapFeatureEvent.GuideItemClicked -> handleGuideItemClick(event)
            // Both favourite snackbar events are accepted and do nothing here.
            MainMapFeatureEvent.ShowAddedToFavouriteSnackbar -> {}
            MainMapFeatureEvent.ShowRemovedFromFavouriteSnackbar -> {}
            is MainMapFeatureEvent.ShareItem -> shareItem(event.id.rawValue)
            is MainMapFeatureEvent.ShowNavigationPicker ->
                showNavigationPickerFor(event.mapRoute)
            is MainMapFeatureEvent.ShowSaveRouteDialog ->
                showSaveRouteDialog(event.mapRoute)
            is MainMapFeatureEvent.StartGoogleMaps ->
                startGoogleMapNavigation(event.destination)
            is MainMapFeatureEvent.StartNavigation ->
                startNavigation(event.navigation, event.trace)
        }
    }

    /**
     * The navigation parameter here and in runNavigation shadows the activity's app navigation
     * field, so inside these methods it refers to the engine's route and configuration.
     */
    private fun startNavigation(navigation: Navigation, trace: List<LatLng>) {
        bottomSheet.hide()
        runNavigation(navigation, trace)
    }

    /**
     * Order matters: the navigation view model is started before the nav host switches to the
     * navigation destination. The camera reset, closing of the save loader and trace load come
     * after that switch.
     */
    private fun runNavigation(navigation: Navigation, trace: List<LatLng>) {
        bottomSheet.hide()
        navigationViewModel.start(
            route = navigation.routeForNavigation,
            configuration = navigation.configuration,
            locale = LanguageManager.currentLocale,
            viewConfiguration = NavigationViewConfiguration()
        )
        controller.navigate(R.id.globalToNavigation)
        mapViewModel.resetNavigationCamera()
        mapViewModel.closeMapRouteSaveLoader()
        mapViewModel.navigation.newTraceLoaded(trace)
    }

    private fun showSaveRouteDialog(mapRoute: MapRoute) {
        // The callback receives the dialog's result and saves it through the map view model.
        SaveOrEditRouteDialog().show(this, mapRoute) {
            mapViewModel.mapRoute.saveMapRoute(it)
        }
    }

    private fun showNavigationPickerFor(mapRoute: MapRoute) {
        // The action picked in the dialog is passed back together with the same mapRoute it was
        // opened for.
        MapRouteNavigationActionDialog(mapRoute).show(this) {
            mapViewModel.handle(it, mapRoute)
        }
    }

    /**
     * When the top panel is waiting for a point picked from the map, the item's position, name and
     * category photo are taken as that point. The marker is selected only when the panel did not
     * take it.
     */
    private suspend fun handleGuideItemClick(event: MainMapFeatureEvent.GuideItemClicked) {
        if (!topPanelViewModel.selectPointFromMapIfNeeded(
                event.item.position,
                event.item.name,
                event.item.categoryPhoto
            )
        ) mapViewModel.poiMarkers.guideItemSelected(event.item, event.marker)
    }

    /**
     * Same rule as for guide items: a segment click selects trips only when the top panel did not
     * use the clicked position, and the selection uses the map view model's current trip
     * modifiers.
     */
    private fun handleSegmentsClick(event: MainMapFeatureEvent.ClickedInSegments) {
        if (!topPanelViewModel.selectPointFromMapIfNeeded(event.selectedSegments.position)) {
            mapViewModel.selectedTrips.clickedInSegments(
                event.selectedSegments,
                mapViewModel.currentTripModifiers
            )
        }
    }

    /**
     * The toast appears only after saveInDownloads returns. The coroutine waits while the
     * lifecycle is below CREATED.
     */
    private fun saveGpxInDownloads(event: MainMapFeatureEvent.SaveGpxOnPhone) {
        lifecycleScope.launchWhenCreated {
            event.gpx.saveInDownloads(this@MainMapFeatureActivity)
            toast(R.string.saved_in_download_directory)
        }
    }

    /**
     * Driven by isNavigatingFlow, so the screen stays on for exactly as long as navigation runs.
     */
    private fun renderNavigationState(isNavigating: Boolean) {
        if (isNavigating) {
            window.keepScreenOn()
        } else {
            window.dontKeepScreenOn()
        }
    }

    override fun openFiltering() {
        controller.navigate(R.id.globalToFiltering)
    }

    override fun filterPois(categories: List<Category.Child>) {
        // Replaces the POI filter with a single category modifier built from the chosen child
        // categories.
        mapViewModel.reloadPois(listOf(ItemModifier.Category(categories)), false)
    }

    /**
     * Acts as a toggle: popping the back stack closes the find-route destination when it is on
     * top, otherwise it is opened.
     */
    override fun toggleFindingRoute() {
        if (controller.currentDestination?.id == R.id.mainMapFindRouteFragment) {
            controller.popBackStack()
        } else {
            openFindingRoute()
        }
    }

    /**
     * Sets the flag that onCreate reads, so the overlay is shown again after recreation.
     */
    override fun openCheckInLayout() {
        binding.checkInLayout.root.showView()
        mapViewModel.checkInDialogShown = true
        mapViewModel.tryToCheckIn()
    }

    override fun openCheckInInfo() {
        navigation.openOffersInfo()
    }

    /**
     * The find-route markers are always cleared first. If the panel is already showing, only the
     * new description is applied. Otherwise the map route loader is closed, the back stack is
     * popped down to the welcome destination (kept, not removed), and then the find-route
     * destination is opened. The description is applied after navigation, and a null description
     * leaves the panel's defaults.
     */
    private fun openFindingRoute(description: FindRoutePanelDataDescription? = null) {
        mapViewModel.model.clearFindingRouteElements()

        val currentDestination = controller.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.mainMapFindRouteFragment) {
            description?.let(topPanelViewModel::applyDescription)
            return
        }

        mapViewModel.closeMapRouteSaveLoaderAndBroadcastEventAboutIt()
        controller.popBackStack(R.id.mainMapWelcomeFragment, false)
        controller.navigate(R.id.globalToFindingRoute)
        description?.let(topPanelViewModel::applyDescription)
    }

    /**
     * Only Treespot items of type place or event open a detail screen; other item types are
     * ignored.
     */
    fun poiDetailRequested(identifier: MapRoutePoi.Id) {
        when (identifier) {
            is MapRoutePoi.Id.TreespotItem ->
                when (identifier.type) {
                    ItemType.PLACE -> navigation.openPlaceDetail(identifier.itemId)
                    ItemType.EVENT -> navigation.openEventDetail(identifier.itemId)
                    else -> {}
                }
        }
    }

    /**
     * A trip detail is shown by loading the trip as a map route with CLICK as the source, so later
     * ShowMapRouteDetail handling clears find-route markers.
     */
    fun routeDetailRequested(trip: AppTrip) {
        mapViewModel.loadMapRoute(
            TreespotTripMapRouteLoader(tripId = trip.id),
            MapRouteLoadSource.CLICK
        )
    }

}
