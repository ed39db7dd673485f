/*
 * Drives a place detail screen: each request puts a PlaceDetailViewResult into resultData, and
 * scanMap folds every result with the previous state into stateData through mapResultToViewState.
 * Loading a place fetches its detail, then each related trip's category ids, then its open
 * schedules, and publishes them together as one OnPlaceLoaded. loadPlace goes through
 * functionBlock.executeOnce under the key "loadPlace", while reloadPlace, fired on each database
 * update, calls load directly and so bypasses that guard. Navigation is sent on effectData as
 * LifecycledObject events, apart from the screen state.
 */
package pl.norririo.treespot.guideModel.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores

class PlaceDetailViewModel(
    private val offersRepository: OffersRepository,
    private val placeDetailRepository: PlaceDetailRepository,
    private val categoryRepository: CategoryRepository,
    private val openScheduleRepository: OpenScheduleRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()
    private val resultData = MutableLiveData<PlaceDetailViewResult>()
    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData
    private var mutableEffectData = MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData


    var wasAudioInitialized: Boolean = false

    init {
        // The reducer gets the last state and the new result, starting from a default
        // PlaceDetailViewState(), so every result is applied on top of what is already shown.
        mutableStateData.scanMap(
            PlaceDetailViewState(),
            resultData,
            ::mapResultToViewState
        )

        // Reload the shown place whenever the database gets updated
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                reloadPlace()
            }
        }
    }

    internal fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ): PlaceDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadPlace(itemId: ItemId) {
        functionBlock.executeOnce("loadPlace") { load(itemId) }
    }

    fun loadOffers() {
        // LoadingStarted is set with value rather than posted, so it is published before the
        // coroutine starts, and this method must be called on the main thread.
        resultData.value = PlaceDetailViewResult.LoadingStarted
        launch {
            try {
                // Keeps offers that are available or active for their timeToUse, then orders them
                // by weight, highest first; weights 1, 5, 3 become 5, 3, 1.
                val offers = offersRepository.getOffersList()
                    .filter { it.isAvailable || it.isActiveNow(it.timeToUse) }
                    .sortedByDescending { it.weight }
                resultData.changeValue(PlaceDetailViewResult.OnOffersLoaded(offers))
            } catch (exception: Throwable) {
                // Any failure, from any step, is reported as a single ErrorOccured.
                exception.printStackTrace()
                resultData.changeValue(PlaceDetailViewResult.ErrorOccured(RequestFailure(exception)))
            }
        }
    }

    private fun load(itemId: ItemId) {
        resultData.value = PlaceDetailViewResult.LoadingStarted
        launch {
            try {
                // The three repository calls run one after another; a failure in any of them skips
                // the rest and publishes only ErrorOccured, never a partial place.
                val placeDetail = placeDetailRepository.getPlaceDetail(itemId)
                // Each related trip is paired with its category ids with duplicates removed by id,
                // so categories with ids a, a, b give [a, b].
                val tripCategories = placeDetail.relatedTrips
                    .map { trip ->
                        TripWithCategores(
                            trip,
                            categoryRepository.getCategoriesOf(trip.id).distinctBy { it.id }.map { it.id }
                        )
                    }
                val openSchedules = openScheduleRepository.getForItem(placeDetail.place.id)

                resultData.changeValue(
                    PlaceDetailViewResult.OnPlaceLoaded(
                        placeDetail,
                        tripCategories,
                        openSchedules
                    )
                )
            } catch (exception: Throwable) {
                exception.printStackTrace()
                resultData.changeValue(PlaceDetailViewResult.ErrorOccured(RequestFailure(exception)))
            }
        }
    }

    internal fun reloadPlace() {
        // The id comes from the state currently shown, so a database update before any place has
        // loaded finds null and does nothing.
        val itemId = mutableStateData.value?.placeDetail?.place?.id
        if (itemId != null) load(itemId)
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // The map is told to load only places matching this single item id.
        val policy: CumulativeMapPolicy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPois(0, 14.0, false),
            CumulativeMapLoadPolicy.Places(
                ItemModifier.Id(itemId)
            )
        )
        // Sent as an event on effectData, so opening the map does not become part of stateData.
        mutableEffectData.postEvent(PlaceDetailViewEffect.OpenCumulativeMap(policy))
    }

}
