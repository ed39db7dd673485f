/*
 * Robolectric tests that query the installed content database through the Database repositories.
 * Queries are built with ItemSqlBuilder, and the tests check item ids, ordering, attributes,
 * schedules and trip traces against the shipped content. Each test first asserts that
 * awaitContentInstalled reported true, so a failed install fails at setup rather than inside a
 * query. The trip and place repositories are fields, with the place repository built on the trip
 * one. JUnit creates a new instance for each test, so each test gets its own pair.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.params.getNewRouteParam
import pl.norririo.treespot.commonModel.params.putNewRouteParam
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.repository.DatabaseArticleRepository
import pl.norririo.treespot.guideCommon.repository.DatabaseCategoryRepository
import pl.norririo.treespot.guideCommon.repository.DatabaseOpenScheduleRepository
import pl.norririo.treespot.guideCommon.repository.DatabasePlaceRepository
import pl.norririo.treespot.guideCommon.repository.DatabaseTripRepository
import pl.norririo.treespot.awaitContentInstalled

@RunWith(RobolectricTestRunner::class)
class ContentDatabaseTest {
    private val trips = DatabaseTripRepository()
    private val places = DatabasePlaceRepository(trips)

    @Before fun installContent() {
        assertTrue(awaitContentInstalled())
    }

    @After fun tearDown() = stopKoin()

    @Test fun articlesFilteredByTypeAndCategorySortedByWeight() = runBlocking {
        // Selects articles in category 26, heaviest first, at most 20 of them. Two articles match
        // and come back as 202 then 201, so 202 has the greater weight.
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
            .filterByAnyCategoryId { FilterOption.EQ(it, 26) }
            .withSimple()
            .sortByWeight { SortOption.DESC(it) }
            .withLimitAndOffset(20)
            .buildSql()
        assertEquals(listOf(202, 201), DatabaseArticleRepository().getArticles(sql).map { it.id.rawValue })
    }

    @Test fun tripsRecommendedFirstThenByWeightWithIntParam() = runBlocking {
        // Sort keys apply in the order given: recommended descending first, then weight descending
        // to break ties. withIntParam adds the new-route parameter under its alias, and the row
        // callback below reads it.
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .withSimple()
            .withTripAttributes()
            .withIntParam(AppConstants.NEW_ROUTE_PARAM_ID, AppConstants.NEW_ROUTE_PARAM_ALIAS)
            .sortByRecommended { SortOption.DESC(it) }
            .sortByWeight { SortOption.DESC(it) }
            .buildSql()
        // When the row has no value in the parameter's column, putNewRouteParam is skipped. That
        // is why trip 101 reports null while 103 reports 0.
        val result = trips.getTrips(sql) { row ->
            row.getNullableInt(ItemSqlBuilder.getIntParamColumn(AppConstants.NEW_ROUTE_PARAM_ALIAS))?.let { row.putNewRouteParam(it) }
        }
        assertEquals(listOf(102, 101, 103), result.map { it.id.rawValue })
        assertEquals(listOf(1, null, 0), result.map { it.attributes!!.getNewRouteParam() })
        // The first trip in this order, 102, reports 4200 metres, compared with zero tolerance.
        assertEquals(4200.0, result.first().distance.inMeters, 0.0)
    }

    @Test fun limitAndOffset() = runBlocking {
        // Trips sorted by weight alone, with limit 1 and offset 1: the heaviest trip is skipped
        // and only the next one, 103, is returned.
        val sql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .sortByWeight { SortOption.DESC(it) }.withLimitAndOffset(1, 1).buildSql()
        assertEquals(listOf(103), trips.getTrips(sql).map { it.id.rawValue })
    }

    @Test fun modifiersBecomeQueryFilters() = runBlocking {
        // The handler gets a factory for the base query of points and a callback that receives the
        // finished query. The assertion right after handle relies on that callback having run by
        // the time handle returns.
        var ids = emptyList<Int>()
        val bikeFriendly = Category.Child(7, "", 1)
        SqlItemModifierHandler({ ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, CategoryType.POINT) } }) {
            ids = places.getPlaces(it).map { place -> place.id.rawValue }
        }.handle(listOf(ItemModifier.Category(listOf(bikeFriendly)), ItemModifier.WithPosition))
        // The category modifier with child id 7 and WithPosition narrow the points to places 51
        // and 54.
        assertEquals(listOf(51, 54), ids)
    }

    @Test fun placeDetailWithRelatedTripsAndOpenHours() = runBlocking {
        // Place 51 is linked to trip 101. Its single schedule groups days with equal hours into a
        // six-day range opening at 09:00 and a one-day range opening at 10:00. single fails if the
        // place has no schedule or more than one.
        val detail = places.getPlaceDetail(ItemId(51))
        assertEquals(listOf(101), detail.relatedTrips.map { it.id.rawValue })
        val ranges = DatabaseOpenScheduleRepository().getForItem(ItemId(51)).single().sameHoursWeekDayRanges
        assertEquals(listOf(6 to "09:00", 1 to "10:00"), ranges.map { it.days.size to it.open })
        assertEquals(listOf(10, 11), DatabaseCategoryRepository().getCategories(CategoryType.TRIP).childCategories.map { it.id })
        assertEquals(2, trips.getTripDetail(ItemId(103)).tripTrace.segments.size)
    }
}
