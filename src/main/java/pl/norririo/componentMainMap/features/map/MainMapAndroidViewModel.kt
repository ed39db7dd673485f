/*
 * Coordinates the main map screen: it owns the map model and the POI, search, selected-trip, route
 * and navigation widget models, and feeds each widget's events through resolveEvents so that
 * selecting one kind of item clears the others. Requests from the UI, such as loading places,
 * trail segments, routes or actions on a route, run in coroutines on the view model's scope. Most
 * of them end in a MainMapFeatureEvent sent on eventChannel, which the screen reads from
 * eventsFlow. The current animate policy turns loaded POIs and segments into camera moves. A
 * check-in flow checks permission, takes a fast location fix and compares it with the loaded route
 * and a stored forum position, publishing results that scanMap folds into checkInStateData.
 */
package pl.norririo.componentMainMap.features.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.componentMainMap.features.map.loadSource.MapRouteLoadSource
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetModel
import pl.norririo.componentMainMap.features.map.navigation.MainMapNavigationWidgetViewModel
import pl.norririo.componentMainMap.features.map.pois.guidePois.PoiMarkersEvent
import pl.norririo.componentMainMap.features.map.pois.guidePois.PoiMarkersWidgetModel
import pl.norririo.componentMainMap.features.map.pois.searchPois.SearchPoiMarkersEvent
import pl.norririo.componentMainMap.features.map.pois.searchPois.SearchPoiMarkersWidgetModel
import pl.norririo.componentMainMap.features.map.segments.SegmentProvider
import pl.norririo.componentMainMap.features.map.selectedTrips.SelectedTripRepository
import pl.norririo.componentMainMap.features.map.selectedTrips.SelectedTripsEvent
import pl.norririo.componentMainMap.features.map.selectedTrips.SelectedTripsWidgetModel
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteActionHandler
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteActionHandlerResult
import pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action.MapRouteNavigationAction
import pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action.MapRouteNavigationActionHandler
import pl.norririo.componentMainMap.features.mapRoute.loader.MapRouteLoader
import pl.norririo.componentMainMap.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.componentMainMap.features.trailNetwork.AppTrailNetworkProvider
import pl.norririo.componentMainMap.gpx.GpxFile
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.location.LocationPermission
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.commonModel.action.Action
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.configuration.settings.SettingDataProvider
import pl.norririo.treespot.commonModel.model.event.repository.AppEventRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.commonModel.model.trip.repository.AppTripRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideModel.R
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewResult
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class MainMapAndroidViewModel(
    val permissions: SuspendPermissions,
    val segmentProvider: SegmentProvider,
    val tripRepository: TripRepository,
    val appTripRepository: AppTripRepository,
    val placeRepository: AppPlaceRepository,
    val eventRepository: AppEventRepository,
    val favouritesRepository: FavouritesRepository,
    val mapTileRepository: MapTileRepository,
    savedTripsRepository: SavedTripsRepository,
    val trailNetworkProvider: AppTrailNetworkProvider
) : BaseCoroutineViewModel() {

    var wasAudioInitialized = false

    var checkInDialogShown = false

    /**
     * One-shot view effects such as scroll-up or check-in success, wrapped in LifecycledObject and
     * posted through postEvent rather than set directly.
     */
    private var mutableContentViewEffectData = MutableLiveData<LifecycledObject<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<LifecycledObject<TripContentViewEffect>> = mutableContentViewEffectData

    /**
     * Raw check-in results; the second init block folds each new value into
     * mutableCheckInStateData, so results are written here and never to the state data.
     */
    private val checkInResultData = MutableLiveData<CheckInScreenViewResult>()
    private val mutableCheckInStateData = MediatorLiveData<CheckInScreenViewState>()
    val checkInStateData: LiveData<CheckInScreenViewState> = mutableCheckInStateData
    /**
     * Single outlet for screen-level events; broadcasts, route actions and the navigation action
     * handler all send into it, and eventsFlow exposes it to the screen.
     */
    internal val eventChannel = EventChannel<MainMapFeatureEvent>()
    val eventsFlow: Flow<MainMapFeatureEvent> = eventChannel.asFlow()

    /**
     * The map model, the widget models below and cloudActionHandler all receive this instance, and
     * their event flows are collected in the first init block.
     */
    val model = MainMapViewModel(trailNetworkProvider, segmentProvider, mapTileRepository, appTripRepository)

    val navigation: MainMapNavigationWidgetViewModel = MainMapNavigationWidgetViewModel(this)

    val cloudActionHandler = MainMapCloudActionHandler(this, eventChannel, this)

    val poiMarkers = PoiMarkersWidgetModel(placeRepository, eventRepository, this)

    val selectedTrips = SelectedTripsWidgetModel(
        tripRepository,
        SelectedTripRepository(appTripRepository),
        this
    )

    val mapRoute = MapRouteWidgetModel(savedTripsRepository, this)

    val searchPois = SearchPoiMarkersWidgetModel(this)
    /**
     * Last place modifiers, already including WithPosition; mapRouteClosed reuses them to restore
     * the POI layer after a route is closed.
     */
    var currentPlaceModifiers: List<ItemModifier> = emptyList()
        private set
    var currentTripModifiers: List<ItemModifier> = emptyList()
        private set
    /**
     * Loader of the route last loaded; loadMapRoute resets it to null, and the close methods copy
     * it into loaderToReload so the route can be reopened later.
     */
    var lastLoader: MapRouteLoader? = null
        internal set

    /**
     * Decides whether loaded POIs or segments move the camera; loadWithPolicy and
     * changeAnimationPolicy replace it, and resolveEvents reads it on PoisLoaded and
     * SegmentsLoaded.
     */
    private var currentAnimatePolicy: CumulativeMapAnimatePolicy = CumulativeMapAnimatePolicy.getDefault()

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    /**
     * One collector per widget event flow, all sharing resolveEvents; each runs until the view
     * model scope ends. The camera starts at the application default before any data arrives.
     */
    init {
        launch {
            mapRoute.eventFlow.collect { event -> resolveEvents(event) }
        }

        launch {
            selectedTrips.eventFlow.collect { event -> resolveEvents(event) }
        }

        launch {
            poiMarkers.eventFlow.collect { event -> resolveEvents(event) }
        }

        launch {
            searchPois.eventFlow.collect { event -> resolveEvents(event) }
        }

        launch {
            model.eventFlow.collect { event -> resolveEvents(event) }
        }
        model.updateCamera(ApplicationSettings.getDefaultCameraUpdate(), "Default camera")
    }

    /**
     * Holds only the latest job started by loadMapRoute; setting a new job cancels the previous
     * one, so a slow earlier load cannot finish after a newer request. loadMapRouteForNavigation
     * does not pass through here and is not cancelled this way.
     */
    private var loadingRouteJob: Job? = null
    private fun setLoadingRouteJob(value: Job) {
        loadingRouteJob?.cancel()
        loadingRouteJob = value
    }

    /**
     * Central dispatcher for events from all widgets and the model. Events of any unlisted type
     * fall through the when and are ignored. Several branches clear the selection state of the
     * other widgets, which keeps a single active selection on the map.
     */
    internal suspend fun resolveEvents(event: Any) {
        when (event) {
            is MapRouteWidgetEvent.MapRouteLoaded -> {
                // A freshly loaded route replaces any selected trips, the selected guide item and
                // the selected search result.
                selectedTrips.removeSelectedAppTrips()
                poiMarkers.deselectGuideItem()
                searchPois.selectedResultRemoved()
            }

            is MapRouteWidgetEvent.MapRouteClosed -> {
                mapRouteClosed(event.routeId)
            }

            is SelectedTripsEvent.AppTripClicked -> {
                // Clicking a selected trip opens it as a route, which cancels any route load still
                // in progress.
                loadMapRoute(TreespotTripMapRouteLoader(event.trip.id), MapRouteLoadSource.CLICK)
            }

            is SelectedTripsEvent.AppTripsSelected -> {
                poiMarkers.deselectGuideItem()
                mapRoute.removeSelectedPoi()
                searchPois.hideCloud()
                model.highlight(event.selectedAppTrips)
            }

            is SelectedTripsEvent.AppTripsUnselected -> {
                model.removeHighlight()
            }

            is PoiMarkersEvent.GuideItemClicked -> {
                broadcastGuideItemClicked(event.item, event.marker)
            }

            is PoiMarkersEvent.GuideItemSelected -> {
                searchPois.hideCloud()
                selectedTrips.removeSelectedAppTrips()
            }

            is PoiMarkersEvent.PoisLoaded -> {
                // The policy receives only the POI positions; a null result means this policy
                // wants no camera move for these POIs.
                currentAnimatePolicy.newPois(event.pois.map { poi ->
                    poi.position
                })
                    ?.let { cameraUpdate ->
                        model.updateCamera(cameraUpdate, "Pois loaded")
                    }
            }

            is PoiMarkersEvent.NavigateToPoint -> {
                // Runs in its own coroutine so that waiting for navigation does not stall the
                // collector that delivered the event.
                launch {
                    navigateToPoint(event, this@MainMapAndroidViewModel)
                }
            }

            is PoiMarkersEvent.OpenNavigation -> {
                eventChannel.sendEvent(MainMapFeatureEvent.OpenFindingRoute)
            }

            is PoiMarkersEvent.NavigateToEventPoint -> {
                launch {
                    navigateToEventPoint(event, this@MainMapAndroidViewModel)
                }
            }

            is MainMapEvent.ClickedInSegments -> {
                broadcastClickedInSegments(event.selectedSegments)
            }

            is MainMapEvent.SegmentsLoaded -> {
                println("Update camera segmenst loaded with ${currentAnimatePolicy}")
                // Same rule as for POIs: a null camera update leaves the camera where it is.
                currentAnimatePolicy.newSegments(event.segments)
                    ?.let { cameraUpdate ->
                        model.updateCamera(cameraUpdate, "Segments loaded")
                    }
            }

            is SearchPoiMarkersEvent.CloudShowed -> {
                // Showing a search cloud clears the route's selected POI, the selected trips and
                // the guide item selection.
                mapRoute.removeSelectedPoi()
                selectedTrips.removeSelectedAppTrips()
                poiMarkers.deselectGuideItem()
            }
        }
    }

    /**
     * Sends from a new coroutine because sendEvent is suspending and callers here are not.
     */
    private fun broadcastGuideItemClicked(item: MapRoutePoi, marker: Marker) {
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.GuideItemClicked(item, marker))
        }
    }

    private fun broadcastClickedInSegments(selectedSegments: SelectedSegments) {
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.ClickedInSegments(selectedSegments))
        }
    }

    fun requestPoiDetail(poi: MapRoutePoi) {
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.PoiDetailRequested(poi))
        }
    }

    fun requestTripDetail(trip: AppTrip) {
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.RouteDetailRequested(trip))
        }
    }

    fun showLongClickCloud(position: LatLng) {
        mapRoute.showLongClickCloud(position)
    }

    override fun onCleared() {
        super.onCleared()
        model.clear()
    }

    /**
     * Guarded by blockScope under the key "loadPois", while reloadPois has no guard; callers that
     * must reload every time use reloadPois directly.
     */
    fun loadPois(modifiers: List<ItemModifier>, shouldNavigateToPoint: Boolean) {
        blockScope.executeOnce("loadPois") {
            reloadPois(modifiers, shouldNavigateToPoint)
        }
    }

    fun reloadPois(modifiers: List<ItemModifier>, shouldNavigateToPoint: Boolean) {
        // WithPosition is always appended, so every loaded place has a position the markers can
        // use; if the caller already passed it, the list holds it twice.
        val finalModifiers = modifiers + ItemModifier.WithPosition
        currentPlaceModifiers = finalModifiers
        launch {
            poiMarkers.loadPlaces(finalModifiers, shouldNavigateToPoint)
        }
    }

    fun reloadSegments(modifiers: List<ItemModifier> = emptyList()) {
        launch {
            // Stored inside the coroutine, so the field changes only when the launched block runs,
            // not at the moment of the call.
            currentTripModifiers = modifiers
            model.loadTrailNetwork(modifiers)
        }
    }

    /**
     * Announces the close first, then restores default segment styling and reloads places with the
     * last stored modifiers, with no camera navigation.
     */
    private fun mapRouteClosed(id: MapRoute.Id) {
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.MapRouteDetailClosed(id))
            model.reloadSegmentsWithDefaultStylist()
            poiMarkers.loadPlaces(currentPlaceModifiers, false)
        }
    }

    private var loaderToReload: MapRouteLoader? = null
    private val handler = MapRouteActionHandler()
    /**
     * Reduces trail-network focus and clears POI markers so that the route and its own points are
     * shown alone; returns the launched Job.
     */
    internal fun mapRouteLoaded(route: MapRoute) = launch {
        model.reduceFocusOnTrailNetwork()
        mapRoute.mapRouteLoaded(route)
        poiMarkers.clear()
    }

    /**
     * Translates the handler's result into a screen event: navigation picker, GPX save built from
     * the result's name and content, share, or save-route dialog.
     */
    fun mapRouteActionSelected(action: Action, route: MapRoute) {
        launch {
            when (val handlerResult = handler.handle(action, route)) {
                is MapRouteActionHandlerResult.ShowNavigationPicker -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.ShowNavigationPicker(handlerResult.mapRoute))
                }

                is MapRouteActionHandlerResult.SaveGpx -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.SaveGpxOnPhone(GpxFile(handlerResult.gpxName, handlerResult.gpxString)))
                }

                is MapRouteActionHandlerResult.AddItemToFavourites -> {
                }

                is MapRouteActionHandlerResult.RemoveItemFromFavourites -> {
                }

                is MapRouteActionHandlerResult.ShareTreespotItem -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.ShareItem(handlerResult.treespotId))
                }

                is MapRouteActionHandlerResult.SaveOrEditRoute -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.ShowSaveRouteDialog(handlerResult.mapRoute))
                }
            }
        }
    }

    private suspend fun removeFromFavourites(treespotId: ItemId) {
        favouritesRepository.remove(treespotId.rawValue)
    }

    private suspend fun addToFavourites(treespotId: ItemId) {
        favouritesRepository.add(treespotId.rawValue)
    }

    /**
     * Remembers the last loader only when the close actually returned a route, so closing with no
     * route open leaves loaderToReload as it was.
     */
    fun closeMapRouteSaveLoaderAndBroadcastEventAboutIt() {
        if (mapRoute.closeMapRouteAndBroadcastEventAboutIt() != null) {
            loaderToReload = lastLoader
        }
    }

    /**
     * Suspending variant of the method above, run in a coroutine and returning its Job; it applies
     * the same rule for remembering the loader.
     */
    fun closeMapRouteSaveLoader() = launch {
        mapRoute.closeMapRoute()?.let {
            loaderToReload = lastLoader
        }
    }

    /**
     * Reopens the remembered route with source RELOAD; loadMapRoute then clears loaderToReload, so
     * each remembered loader is reloaded once unless saved again.
     */
    fun reloadMapRouteIfNeeded() {
        loaderToReload?.let { loader ->
            loadMapRoute(loader, MapRouteLoadSource.RELOAD)
        }
    }

    /**
     * The animate policy is set before any load starts, so the PoisLoaded and SegmentsLoaded
     * events caused by these loads are judged by the new policy. Load policies run in list order,
     * and each one starts its own coroutine.
     */
    fun loadWithPolicy(policy: CumulativeMapPolicy, shouldNavigateToPoint: Boolean) {
        currentAnimatePolicy = policy.animatePolicy
        for (localPolicy in policy.loadPolicies) {
            when (localPolicy) {
                is CumulativeMapLoadPolicy.Events -> {
                    poiMarkers.loadEvents(localPolicy.modifiers, shouldNavigateToPoint)
                }

                is CumulativeMapLoadPolicy.Places -> {
                    reloadPois(localPolicy.modifiers, shouldNavigateToPoint)
                }

                is CumulativeMapLoadPolicy.Trip -> {
                    reloadSegments(
                        localPolicy.modifiers
                    )
                }
            }
        }
    }

    /**
     * A fresh handler bound to eventChannel is built on each call, so handlers keep no state
     * between actions.
     */
    fun handle(action: MapRouteNavigationAction, mapRoute: MapRoute) {
        val handler = MapRouteNavigationActionHandler(eventChannel)
        launch {
            handleNavigationAction(handler, action, mapRoute)
        }
    }

    fun newTile(mapTile: MapTileRow) {
        model.setNewTile(mapTile)
    }

    /**
     * Clears navigation state, then reopens the route that was saved when it was closed, if any.
     */
    fun navigationClosed() {
        navigation.clear()
        reloadMapRouteIfNeeded()
    }

    fun loadMapRouteForNavigation(
        mapRouteLoader: MapRouteLoader,
        loadRequestSource: MapRouteLoadSource
    ) {
        launch {
            loadMapRouteForNavigationInternal(mapRouteLoader, this@MainMapAndroidViewModel, loadRequestSource)
        }
    }

    /**
     * Both loader fields are reset before the load starts, so a close during loading cannot bring
     * back a stale loader.
     */
    fun loadMapRoute(mapRouteLoader: MapRouteLoader, loadRequestSource: MapRouteLoadSource) {
        lastLoader = null
        loaderToReload = null
        setLoadingRouteJob(launch {
            loadMapRouteInternal(mapRouteLoader, this@MainMapAndroidViewModel, loadRequestSource)
        })
    }

    fun changeAnimationPolicy(newAnimationPolicy: CumulativeMapAnimatePolicy) {
        println("Change anima policy ")
        currentAnimatePolicy = newAnimationPolicy
    }

    /**
     * Only FINE counts as granted; coarse or no permission yields false.
     */
    suspend fun requestFineLocation(): Boolean {
        return when (permissions.requestLocation()) {
            LocationPermission.FINE -> true
            else -> false
        }
    }

    /**
     * Returns the Job so the caller can wait for or cancel the camera reset.
     */
    fun resetNavigationCamera(): Job {
        return launch {
            navigation.resetNavigationCamera()
        }
    }

    fun scrollUp() {
        postEvent(mutableContentViewEffectData, TripContentViewEffect.ScrollUp)
    }

    fun prepareCheckInView() {
        postEvent(mutableContentViewEffectData, TripContentViewEffect.CheckInSucceeded)
    }

    /**
     * Starts from an empty CheckInScreenViewState and combines each result with the previous state
     * through mapCheckInResultToViewState.
     */
    init {
        scanMap(
            mutableCheckInStateData,
            CheckInScreenViewState(),
            checkInResultData,
            ::mapCheckInResultToViewState
        )
    }

    /**
     * Stays null until loadKoszalin succeeds; while it is null, tryToCheckIn reports that there is
     * no trip location.
     */
    private var forumKoszalinPosition: LatLng? = null
    fun loadKoszalin() {
        launch {
            // The position is stored only when the loader returns a place; a null result leaves
            // any earlier value in place.
            poiMarkers.placeLoader.loadForumKoszalin()?.let {
                forumKoszalinPosition = it.position
            }
        }
    }

    /**
     * Check-in succeeds only when the user's fix lies within 100 m of the loaded route and more
     * than 1000 m from the forum. Examples: 80 m from the route and 1500 m from the forum gives
     * success; 120 m from the route gives the out-of-route error even when the forum is also
     * close; 80 m and 900 m gives the too-close error.
     */
    fun tryToCheckIn() {
        launch {
            when (permissions.requestLocation()) {
                LocationPermission.NONE -> sendError(
                    "\uD83E\uDD14\n\n" + TreespotApplication.getString(R.string.location_permission_denied)
                )
                else -> {
                    // Loading is published before waiting for the fix, so the view can show
                    // progress during the wait.
                    sendLoading()
                    val fastLocationRequest: LocationRequest = LocationRequests.fastLocationRequest
                    val locationState = waitForLocation(fastLocationRequest, CoroutinePermissions.instance)
                    // A fix marked as coming from a mock provider is rejected with the same
                    // location error as a failed fix.
                    if (locationState is LocationState.Success && !locationState.location.isFromMockProvider) {
                        val userPosition = locationState.toLatLng()
                        val distanceFromTrasa = getLocationDistanceFromTrip(userPosition)
                        // Both a loaded route with a nearest point and a known forum position are
                        // needed; if either is missing, the result is the no-trip-location error.
                        if (forumKoszalinPosition != null && distanceFromTrasa != null) {
                            val distanceFromForum = userPosition.distanceToPoint(forumKoszalinPosition!!)

                            val isInsideMaxDist = distanceFromTrasa.inMeters < 100
                            val isFurtherThanRequired = distanceFromForum.inMeters > 1000

                            if (isInsideMaxDist && isFurtherThanRequired) {
                                sendSuccess()
                            } else {
                                if (distanceFromTrasa.inMeters >= 100) {
                                    sendError(
                                        "\uD83E\uDD14\n\n" + TreespotApplication.getString(R.string.msg_out_of_route)
                                    )
                                } else if (distanceFromForum.inMeters <= 1000) {
                                    sendError(
                                        "\uD83E\uDD14\n\n" + TreespotApplication.getString(R.string.msg_too_close_forum)
                                    )
                                }
                            }
                        } else {
                            sendError(
                                "\uD83E\uDD14\n\n" + TreespotApplication.getString(R.string.msg_no_trip_location)
                            )
                        }
                    } else {
                        sendError(
                            "\uD83E\uDD14\n\n" + TreespotApplication.getString(R.string.location_error)
                        )
                    }
                }
            }
        }
    }

    /**
     * Each result builds its view state from the previous state through toViewState; it is used as
     * the scanMap reducer.
     */
    internal fun mapCheckInResultToViewState(
        lastState: CheckInScreenViewState,
        result: CheckInScreenViewResult
    ): CheckInScreenViewState {
        return result.toViewState(
            lastState,
        )
    }

    private fun sendLoading() {
        // Assigning value requires the main thread; this method is called from coroutines launched
        // on the view model's scope.
        checkInResultData.value = CheckInScreenViewResult.Loading(
            Text.String(TreespotApplication.getString(R.string.check_in)),
            Text.String(TreespotApplication.getString(R.string.msg_checking_location)),
        )
    }

    /**
     * Success unlocks offers until the start of a day computed from the configured setting: an
     * empty setting means 4 days, so a success today gives midnight four days ahead, while "7"
     * gives seven days. A non-empty setting must parse as a whole number.
     */
    private fun sendSuccess() {
        val title = Text.String(TreespotApplication.getString(R.string.bravo))
        val daysForCheckIn = SettingDataProvider.checkInEndTimeValue
            .let { fetchedDays ->
                if (fetchedDays.isEmpty()) {
                    4L
                } else {
                    fetchedDays.toLong()
                }
            }
        val checkInDate = LocalDate.now()
            .plusDays(daysForCheckIn)
            .atStartOfDay()
        val formatterDate = DateTimeFormatter.ofPattern("dd MMM yyyy")
        val formatterHour = DateTimeFormatter.ofPattern("HH:mm")
        // The message shows the unlock moment twice, as a date in dd MMM yyyy form and as a time
        // in HH:mm form; because of atStartOfDay, the time is always 00:00.
        val message = Text.String("\uD83D\uDC4F\n\n${TreespotApplication.getString(R.string.msg_unlocked_offers)} ${checkInDate.format(formatterDate)}${TreespotApplication.getString(R.string.msg_to_hour)} ${checkInDate.format(formatterHour)}")
        val actionButton = Text.String(TreespotApplication.getString(R.string.show_coupons))
        checkInResultData.value = CheckInScreenViewResult.Success(title, message, actionButton)
        val applicationPreferences = ApplicationPreferences()
        // Stores the same LocalDateTime in its ISO text form, so the saved value matches the
        // moment shown to the user.
        applicationPreferences.timeUnlockedCheckIn = checkInDate.toString()
    }

    /**
     * Every error uses the same title and retry button; only the message body varies.
     */
    private fun sendError(errorMessage: String) {
        val title = Text.String(TreespotApplication.getString(R.string.attention))
        val message = Text.String(errorMessage)
        val actionButton = Text.String("${TreespotApplication.getString(R.string.try_again)}")
        checkInResultData.value = CheckInScreenViewResult.Error(title, message, actionButton)
    }

    /**
     * Measures from the user to the nearest point of the currently shown route. With no route, the
     * point list is empty, and a null from closestPointTo makes this return null, which
     * tryToCheckIn turns into an error.
     */
    private fun getLocationDistanceFromTrip(userPosition: LatLng): Distance? {
        val currentRoute = mapRoute.stateFlow.value.mapRoute
        val listOfPoints = currentRoute?.points ?: emptyList()
        val closestPoint = userPosition.closestPointTo(listOfPoints) ?: return null
        val distance = userPosition.distanceToPoint(closestPoint.point)
        return distance
    }
}
