/*
 * Loads trips for a list screen and turns each load or map-button change into one view state.
 * Modifiers first go to inHandler, which builds SQL and calls loadItemsAsync. loadItems then runs
 * the query, lets outHandler narrow the rows in memory, attaches category ids and posts a result.
 * Both result streams fold into stateData through mapResultToViewState, and database updates start
 * a reload.
 */
package pl.norririo.treespot.guideModel.trip.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.mvvm.architecture.liveData.state.stateSilentScanMap
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.params.putNewRouteParam
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers

class TripListViewModel(
    private val appTripRepository: TripRepository,
    private val categoryRepository: CategoryRepository
) : SqlItemListViewModel<Trip, ItemSqlBuilder>() {
    /**
     * Turns modifiers into SQL on a fresh builder from createNewSqlBuilder, then passes that SQL
     * to loadItemsAsync, which ends in loadItems.
     */
    private val inHandler =
        SqlItemModifierHandler({ createNewSqlBuilder() }, { sql -> loadItemsAsync(sql) })
    private val outHandler = TripModifierHandler()

    override val defaultModifiers: List<ItemModifier> =
        listOf(ItemModifier.Sort.Weight(false))

    private val resultData = MutableLiveData<TripListViewResult>()

    /**
     * Map-button changes use this second stream, folded by stateSilentScanMap, while trip loads
     * use resultData.
     */
    private val silentResultData = MutableLiveData<TripListViewResult>()

    private val mutableSelectedCategoriesData = MutableLiveData<CategoriesModifiers>()
    val selectedCategories: LiveData<CategoriesModifiers> get() = mutableSelectedCategoriesData

    /**
     * Each stream starts from a default TripListViewState and is folded into the last state by
     * mapResultToViewState.
     */
    private val mutableStateData =
        MediatorLiveData<BoxedValue<TripListViewState>>().apply {
            stateScanMap(TripListViewState(), resultData, this@TripListViewModel::mapResultToViewState)
            stateSilentScanMap(
                TripListViewState(),
                silentResultData,
                this@TripListViewModel::mapResultToViewState
            )
        }

    val stateData: LiveData<BoxedValue<TripListViewState>> get() = mutableStateData

    init {
        // Each non-null modifier list emitted is applied in its own coroutine.
        getItemModifierData()
            .observeSkipNull(
                this
            ) {
                launch { applyModifiers(it) }
            }
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                // Reloads only on a true update, and only while the tripsLoading executor from
                // loadAll is not locked.
                if (it && !isExecutorNamedLocked("tripsLoading")) {
                    launch {
                        // Under the databaseUpdateLoading name, fetches the categories of every
                        // trip before the list reloads.
                        executeOnlyOnce("databaseUpdateLoading") {
                            appTripRepository.getAll().forEach {
                                categoryRepository.getCategoriesOf(it.id)
                            }
                            return@executeOnlyOnce true
                        }
                        // When isLastLoad holds, repeats the last query with its modifiers, and
                        // the assertions throw if either is null. Otherwise it starts over from
                        // the default modifiers.
                        if (isLastLoad()) {
                            loadItemsAsync(inModifiers!!, lastRawSql!!)
                        } else {
                            initDefaultModifiers()
                        }
                    }
                }
            }
        }
    }

    fun loadAll() {
        // Uses the same tripsLoading name that init checks, so database updates skip the reload
        // while this executor is locked.
        executeOnce(
            "tripsLoading",
        ) { launch { appTripRepository.getAndCacheTrips() } }
    }

    override suspend fun loadItems(sql: RawSql) {
        // Copies the new-route column of each row into the trip's params
        val trips = appTripRepository.getTrips(sql) { row ->
            row.getNullableInt(ItemSqlBuilder.getIntParamColumn(AppConstants.NEW_ROUTE_PARAM_ALIAS))?.let {
                row.putNewRouteParam(it)
            }
        }

        // outHandler narrows the query result with currentModifiers before any categories are
        // looked up.
        val filteredTrips = outHandler.handle(currentModifiers, trips)
        val tripWithCategories = filteredTrips.map {
            TripWithCategores(
                trip = it,
                categoryIds = categoryRepository.getCategoriesOf(it.id).map {
                    it as Category.Child
                }.distinctBy { it.id }.map { it.id }
            )
        }
        // postValue lets this run off the main thread. If several values are posted before
        // delivery, observers see only the latest.
        resultData.postValue(TripListViewResult.TripsLoaded(tripWithCategories))
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder {
        // withIntParam adds the new-route column under the alias that loadItems reads back.
        return ItemSqlBuilder()
            .filterByType(TripTypeFilter)
            .withSimple()
            .withIntParam(AppConstants.NEW_ROUTE_PARAM_ID, AppConstants.NEW_ROUTE_PARAM_ALIAS)
            .withTripAttributes()
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    private fun mapResultToViewState(
        lastState: TripListViewState,
        result: TripListViewResult
    ): TripListViewState {
        return result.toViewState(lastState)
    }

    suspend fun getCategories(): Category.Parent = categoryRepository.getCategories(CategoryType.TRIP)

    /**
     * ranges are the length, duration and nearness modifiers, answered by outHandler on the loaded
     * trips.
     */
    fun filter(categories: List<Category.Child>, ranges: List<ItemModifier>) {
        mutableSelectedCategoriesData.value = CategoriesModifiers(categories)
        // An empty selection adds no category modifier. The list is rebuilt from defaultModifiers,
        // so with no categories and ranges r1, r2 it is [Sort.Weight(false), r1, r2].
        val byCategory = if (categories.isEmpty()) emptyList() else listOf(ItemModifier.Category(categories))
        launch { applyModifiers(defaultModifiers + byCategory + ranges) }
    }

    fun hideMapButton() {
        // This assigns value directly, as filter does, so these calls must run on the main thread.
        silentResultData.value = TripListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        silentResultData.value = TripListViewResult.MapButtonVisibilityChanged(true)
    }
}
