package pl.norririo.treespot.guideModel.trip.list

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Keeps the trips among the items of a query.
 */
object TripTypeFilter : (String) -> FilterOption {
    override fun invoke(column: String): FilterOption = FilterOption.EQ(column, CategoryType.TRIP)
}
