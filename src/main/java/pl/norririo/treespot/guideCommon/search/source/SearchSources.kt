/*
 * Answers search queries for places, trips and articles from their repositories. Each source loads
 * every item of its category type as simple rows sorted by descending weight. It keeps those whose
 * name matches the query clause and maps them to its own result type, so the weight order carries
 * into the results. Each nested Factory holds a repository and gives the search engine a new
 * source on every create call.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.engine.SearchSourceFactory
import pl.norririo.library.searchLibrary.match.matchesClause
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/*
 * Sources of the guide's items whose names hold every word of the query, the weightiest first.
 */

private fun itemsOf(type: CategoryType) = ItemSqlBuilder()
    .filterByType { FilterOption.EQ(it, type) }
    .withSimple()
    .sortByWeight { SortOption.DESC(it) }
    .buildSql()

/**
 * Filtering happens in memory after the whole category is loaded, so the cost grows with the
 * number of items of that type, not with the number of hits.
 */
private fun <T : BasePositionableItem> List<T>.named(clause: String) = filter { it.name.matchesClause(clause) }

class PlaceSearchSource(private val placeRepository: PlaceRepository) : SearchSource {
    /**
     * A place without a position gets null rather than its stored position, so callers can tell
     * the two cases apart.
     */
    override suspend fun query(clause: String) =
        placeRepository.getPlaces(itemsOf(CategoryType.POINT)).named(clause).map { SearchResultPlace(it.id, it.name, if (it.hasPosition) it.position else null) }

    class Factory(private val placeRepository: PlaceRepository) : SearchSourceFactory {
        override fun create() = PlaceSearchSource(placeRepository)
    }
}

class TripSearchSource(private val tripRepository: TripRepository) : SearchSource {
    /**
     * Trips pass their position through as is, with no hasPosition check.
     */
    override suspend fun query(clause: String) =
        tripRepository.getTrips(itemsOf(CategoryType.TRIP)).named(clause).map { SearchResultTrip(it.id, it.name, it.position) }

    class Factory(private val tripRepository: TripRepository) : SearchSourceFactory {
        override fun create() = TripSearchSource(tripRepository)
    }
}

class ArticleSearchSource(private val articleRepository: ArticleRepository) : SearchSource {
    override suspend fun query(clause: String) =
        articleRepository.getArticles(itemsOf(CategoryType.ARTICLE)).named(clause).map { SearchResultArticle(it.id, it.name) }

    class Factory(private val articleRepository: ArticleRepository) : SearchSourceFactory {
        override fun create() = ArticleSearchSource(articleRepository)
    }
}
