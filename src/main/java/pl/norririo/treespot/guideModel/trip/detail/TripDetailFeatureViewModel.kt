/*
 * Loads a trip's detail and its category ids whenever a new item id is set, keeps that detail in
 * memory and turns user actions into results or one-shot effects. Results are written to
 * mutableResultData, which scanMap feeds through mapResultToState into the view state, starting
 * from a default state. Effects are posted as LifecycledObject events on viewEffectData. Many
 * actions read currentDetail, so they do nothing, or report an error, until a fetch has finished.
 * Database updates are collected for the view model's lifetime by a DatabaseUpdateCollector that
 * receives this view model.
 */
package pl.norririo.treespot.guideModel.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.savedTripsRepository.routeInformation.toRouteInformation

internal class TripDetailFeatureViewModel(
    private val savedTripsRepository: SavedTripsRepository,
    private val tripDetailRepository: TripDetailRepository,
    private val categoryRepository: CategoryRepository,
) : BaseCoroutineViewModel() {

    /**
     * The requested trip id, and the only trigger for fetching a detail.
     */
    private val idData = MutableLiveData<ItemId>()

    private var mutableViewStateData = MediatorLiveData<TripDetailFeatureViewState>()

    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData

    private val mutableViewEffectData =
        MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>>()

    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> =
        mutableViewEffectData

    private var mutableResultData = MutableLiveData<TripDetailFeatureViewResult>()

    init {
        // Each result is combined with the previous state by mapResultToState, and the first
        // result is combined with a fresh default state.
        scanMap(mutableViewStateData, TripDetailFeatureViewState(), mutableResultData, ::mapResultToState)
        mutableViewStateData.postValue(TripDetailFeatureViewState())
        // Because of distinctUntilChanged, setting the same id twice fetches nothing; reload
        // relies on this by passing through null.
        idData.distinctUntilChanged().observeSkipNull(this) { id ->
            launch {
                val detail = tripDetailRepository.getTripDetail(id)
                // Duplicate categories are dropped by id and only the ids are kept, so categories
                // with ids 3, 3 and 5 give [3, 5].
                val categories = categoryRepository.getCategoriesOf(id).distinctBy { it.id }
                    .map { it.id }
                // Stored before the result and the effect are emitted, so anything reacting to
                // them already sees the new detail.
                currentDetail = detail
                mutableResultData.value = TripDetailFeatureViewResult.TripLoaded
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.DetailLoaded(detail, categories))
            }
        }
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect(DatabaseUpdateCollector(this@TripDetailFeatureViewModel))
        }
    }

    /**
     * Null until the first fetch completes, and replaced by each later fetch.
     */
    private var currentDetail: TripDetail? = null

    /**
     * Gives 0 when no detail is loaded or its photo list is null.
     */
    private fun getPhotosCount(): Int = currentDetail?.photos?.size ?: 0

    private fun getPlacesCount(): Int = currentDetail?.places?.size ?: 0

    fun load(itemId: ItemId) {
        idData.value = itemId
    }

    /**
     * Does nothing if no id was ever set; otherwise null followed by the same id counts as a
     * change, so the detail is fetched again.
     */
    internal fun reload() {
        val id = idData.value ?: return
        idData.value = null
        idData.value = id
    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        // Carries the current place count, which is 0 before a detail is loaded.
        mutableResultData.value =
            TripDetailFeatureViewResult.FullcreenChanged(isFullscreen, getPlacesCount())
    }

    fun onGalleryClicked() {
        // An empty or missing photo list posts no effect at all.
        val photos = currentDetail?.photos?.takeIf { it.isNotEmpty() }
        if (photos != null) {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.OpenGallery(photos))
        }
    }

    fun onShowPoiClicked() {
        launch {
            // As with photos, no result is emitted when there are no places.
            val places = currentDetail?.places?.takeIf { it.isNotEmpty() }
            if (places != null) {
                mutableResultData.value = TripDetailFeatureViewResult.PoiLoadedToShow(places)
            }
        }
    }

    fun closePoiMenu() {
        mutableResultData.value = TripDetailFeatureViewResult.ClosePoiMenu
    }

    var checkInDialogShown = false

    /**
     * Ignored until a detail is loaded.
     */
    fun tryToNavigateByGoogle() {
        currentDetail?.let { detail ->
            navigateByGoogle(detail)
        }
    }

    /**
     * Starts on foot, in the direction chosen by reverseNavigation, as a change of type does.
     */
    fun startNavigation() = changeNavigationType(NavigationTypes.foot)

    /**
     * Shared direction flag: reverseNavigation flips it, and changeNavigationType only reads it.
     */
    private var isNavigationReversed = false

    fun reverseNavigation(navigationType: NavigationType) {
        val detail = currentDetail
        // Loads the direction opposite to the flag. Starting from false, the first call loads the
        // reversed route and sets the flag to true, and a second call loads the forward route
        // again. The flag flips even when no navigation could be loaded.
        val navigation =
            if (!isNavigationReversed) detail?.tripTrace?.loadReversedNavigation(navigationType)
            else detail?.tripTrace?.loadNavigation(navigationType)
        // Passes false, so the camera keeps its position when only the direction changes.
        propagateNavigation(navigation, false)
        isNavigationReversed = isNavigationReversed.not()
    }

    /**
     * Keeps the direction chosen by reverseNavigation, as the map's trace does.
     */
    fun changeNavigationType(navigationType: NavigationType) {
        // A missing detail or trace leaves navigation null, which propagateNavigation turns into
        // CannotNavigate.
        val navigation = currentDetail?.tripTrace?.let { tripTrace ->
            if (isNavigationReversed) tripTrace.loadReversedNavigation(navigationType)
            else tripTrace.loadNavigation(navigationType)
        }
        propagateNavigation(navigation, true)
    }

    private fun propagateNavigation(navigation: Navigation?, resetCamera: Boolean) {
        // StartNavigation is posted only for a non-null navigation; otherwise the view is told it
        // cannot navigate.
        val effect = if (navigation != null) TripDetailFeatureViewEffect.StartNavigation(
            navigation,
            resetCamera
        ) else TripDetailFeatureViewEffect.CannotNavigate
        mutableViewEffectData.postEvent(effect)
    }

    fun saveRoute() {
        launch {
            try {
                val routeInformation = currentDetail?.toRouteInformation()
                // With no detail loaded, !! throws and the catch below posts TripSaveError instead
                // of TripSaved.
                savedTripsRepository.addFullRoute(routeInformation!!)
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.TripSaved)
            } catch (exception: Throwable) {
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.TripSaveError)
            }
        }
    }

    fun shareRoute() {
        launch {
            try {
                val route = currentDetail?.toRouteInformation()
                // The cast throws when there is no route or its identifier is not an Id, so those
                // cases end in ShareError.
                val identity = route?.identifier as RouteIdentity.Id
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.ShareRoute(identity.treespotShareUrl))
            } catch (exception: Throwable) {
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.ShareError)
            }
        }
    }

    private fun navigateByGoogle(detail: TripDetail) {
        // Uses the trip's single position, not its trace.
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.NavigateByGoogle(detail.trip.position))
    }

    private fun noLocationForNavigation(state: LocationState) {
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NoLocationMessage(
                state
            )
        )
    }

    /**
     * Posted regardless of whether navigation was started.
     */
    fun stopNavigation() {
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.StopNavigation)
    }


    /**
     * Passed to scanMap; each result computes its own state from the previous one.
     */
    private fun mapResultToState(
        lastState: TripDetailFeatureViewState,
        result: TripDetailFeatureViewResult
    ): TripDetailFeatureViewState = result.toViewState(lastState)
}
