/*
 * The handler holds no state. Each call to handle takes a new builder from the factory, applies
 * the modifiers in list order, then passes the built query to the callback and returns nothing of
 * its result.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Turns modifiers into the calls of a fresh builder and runs the resulting query.
 */
class SqlItemModifierHandler(
    private val createBuilder: () -> ItemSqlBuilder,
    private val execute: suspend (RawSql) -> Unit
) {
    suspend fun handle(modifiers: List<ItemModifier>) {
        val builder = createBuilder()
        // Each modifier adds a filter or sort to the same builder. Length, duration and nearness
        // add nothing, so a list holding only those still runs the unfiltered type query.
        modifiers.forEach { modifier ->
            when (modifier) {
                ItemModifier.WithPosition -> builder.filterWithPosition()
                is ItemModifier.Category -> builder.filterByAnyCategoryId { FilterOption.IN(it, modifier.categories.map { c -> c.id }) }
                is ItemModifier.Id -> builder.filterById { FilterOption.EQ(it, modifier.itemId.rawValue) }
                is ItemModifier.Sort.Weight ->
                    builder.sortByWeight { if (modifier.descending) SortOption.DESC(it) else SortOption.ASC(it) }
                is ItemModifier.Length, is ItemModifier.Duration, is ItemModifier.Near -> Unit
            }
        }
        execute(builder.buildSql())
    }
}
