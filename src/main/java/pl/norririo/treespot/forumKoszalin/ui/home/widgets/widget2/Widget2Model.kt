/*
 * Loads up to 20 recommended trips from the local database, adds each trip's category ids and
 * publishes the result as LiveData for the widget. Loading runs in coroutines started with
 * BaseWidgetModel's launch. The init block reruns load on every emission of
 * TreespotDatabaseManager.observeDatabaseUpdate, so each database update refreshes the list. load
 * is also public, so it can be called directly.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.params.putNewRouteParam
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores

class Widget2Model(
	lifecycleOwner: LifecycleOwner,
	private val appTripRepository: TripRepository,
	private val categoryRepository: CategoryRepository,
) : BaseWidgetModel(lifecycleOwner) {

	private val mutableTripsLiveData = MutableLiveData<List<TripWithCategores>>()
	val tripsLiveData: LiveData<List<TripWithCategores>> = mutableTripsLiveData

	init {
		launch {
			TreespotDatabaseManager.observeDatabaseUpdate.collect {
				load()
			}
		}
	}

	fun load() {
		launch {
			// Selects only trip-type items with their trip attributes and the new-route int
			// parameter. Results are ordered by recommended, then by weight, both descending, and
			// capped at 20 rows.
			val sql = ItemSqlBuilder()
				.filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
				.withSimple()
				.withTripAttributes()
				.withIntParam(AppConstants.NEW_ROUTE_PARAM_ID, AppConstants.NEW_ROUTE_PARAM_ALIAS)
				.sortByRecommended { SortOption.DESC(it) }
				.sortByWeight { SortOption.DESC(it) }
				.withLimitAndOffset(20)
				.buildSql()

			// The nullable new-route column is stored with putNewRouteParam only when it has a
			// value. Each trip then gets one getCategoriesOf call, and its category ids are
			// deduplicated, so ids 3, 3 and 5 become [3, 5].
			val trips = appTripRepository.getTrips(sql) { builder ->
				builder.getNullableInt(ItemSqlBuilder.getIntParamColumn(AppConstants.NEW_ROUTE_PARAM_ALIAS))?.let {
					builder.putNewRouteParam(
						it
					)
				}
			}.map { simpleTrip ->
				TripWithCategores(
					trip = simpleTrip,
					categoryIds = categoryRepository.getCategoriesOf(simpleTrip.id)
						.distinctBy { category -> category.id }
						.map { childCategory ->
							childCategory.id
						},
				)
			}

			// postValue is used because this runs inside a coroutine rather than on a known main
			// thread. If several loads finish before delivery, observers receive only the latest
			// list.
			mutableTripsLiveData.postValue(trips)
		}
	}


}
