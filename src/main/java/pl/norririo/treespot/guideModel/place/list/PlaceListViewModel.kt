/*
 * Drives the place list. Choosing categories builds item modifiers, applyModifiers passes them to
 * the SQL modifier handler, and loadItemsAsync runs the resulting query, whose rows become
 * loadedPlaces. Every load and every change of search text calls publish, which posts the filtered
 * list, and each result is folded into stateData from the previous state. After a database update
 * the last modifiers and query are replayed. Map button changes travel a separate silent stream
 * into the same state.
 */
package pl.norririo.treespot.guideModel.place.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.mvvm.architecture.liveData.state.stateSilentScanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

/**
 * The places narrowed by the chosen categories (in the query) and by the search text (on the
 * loaded rows, by name).
 */
class PlaceListViewModel(
    private val placeRepository: PlaceRepository,
    private val categoryRepository: CategoryRepository
) : SqlItemListViewModel<Place, ItemSqlBuilder>() {

    /**
     * The builder lambda gives each modifier pass a fresh POINT query, and the built SQL goes to
     * loadItemsAsync, which records it as lastRawSql before loading.
     */
    private val inHandler = SqlItemModifierHandler({ createNewSqlBuilder() }, { sql -> loadItemsAsync(sql) })

    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Weight(true))

    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val silentResultData = MutableLiveData<PlaceListViewResult>()

    private val mutableSelectedCategoriesData = MutableLiveData(CategoriesModifiers())
    val selectedCategories: LiveData<CategoriesModifiers> get() = mutableSelectedCategoriesData

    private val mutableStateData = MediatorLiveData<BoxedValue<PlaceListViewState>>().apply {
        stateScanMap(PlaceListViewState(), resultData) { state, result -> result.toViewState(state) }
        stateSilentScanMap(PlaceListViewState(), silentResultData) { state, result -> result.toViewState(state) }
    }
    val stateData: LiveData<BoxedValue<PlaceListViewState>> get() = mutableStateData

    /**
     * Kept so a new search text can be applied without querying the database again.
     */
    private var loadedPlaces: List<Place> = emptyList()
    private var query = ""

    init {
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                // isLastLoad checks that both values are set, so the !! casts hold.
                if (it && isLastLoad()) loadItemsAsync(inModifiers!!, lastRawSql!!)
            }
        }
    }

    /**
     * loadAll and loadByCategoryId share one lock name, so only the first of them called on this
     * view model loads anything.
     */
    fun loadAll() = executeOnce("placesLoading") { filterByCategories(emptyList()) }

    fun loadByCategoryId(categoryId: Int) = executeOnce("placesLoading") {
        launch {
            // If no leaf has this id the list is empty, which filterByCategories treats as the
            // whole list.
            val category = categoryRepository.getCategories(CategoryType.POINT).leaves().filter { it.id == categoryId }
            filterByCategories(category)
        }
    }

    suspend fun getCategories(): Category.Parent = categoryRepository.getCategories(CategoryType.POINT)

    fun filterByCategories(categories: List<Category.Child>) {
        mutableSelectedCategoriesData.value = CategoriesModifiers(categories)
        // No categories gives [Sort.Weight(true)], and two categories a and b give
        // [Sort.Weight(true), Category([a, b])].
        val modifiers = if (categories.isEmpty()) defaultModifiers else defaultModifiers + ItemModifier.Category(categories)
        launch { applyModifiers(modifiers) }
    }

    fun onQuery(text: String) {
        query = text.trim()
        publish()
    }

    override suspend fun loadItems(sql: RawSql) {
        loadedPlaces = placeRepository.getPlaces(sql)
        publish()
    }

    private fun publish() {
        // This is a case-insensitive substring match, so the query "oak" keeps "Old Oak Tree".
        val places = if (query.isEmpty()) loadedPlaces else loadedPlaces.filter { it.name.contains(query, ignoreCase = true) }
        // postValue is used because it works from any thread.
        resultData.postValue(PlaceListViewResult.PlacesLoaded(places))
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, CategoryType.POINT) }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    fun hideMapButton() {
        // The value is set directly, so these calls must come from the main thread.
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(true)
    }
}

/**
 * Collects the leaf categories depth first, so Parent{a, Parent{b}} gives [a, b].
 */
private fun Category.leaves(): List<Category.Child> = when (this) {
    is Category.Child -> listOf(this)
    is Category.Parent -> childCategories.flatMap { it.leaves() }
}
