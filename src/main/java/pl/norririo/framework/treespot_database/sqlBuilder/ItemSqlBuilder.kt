/*
 * Collects columns, joins, filters, sorts and a limit in separate fields, and joins them into one
 * SELECT with positional arguments only in buildSql. Each join and filter keeps its values beside
 * its SQL, because buildSql adds the arguments in the order their "?" marks appear: joins first,
 * then filters, then limit and offset. Every method returns the builder, so calls can be chained.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Builds a query over the guide's items; the calls may come in any order, buildSql puts them
 * together. Every row has the columns `id` and `type`, the with* calls add more.
 */
class ItemSqlBuilder {

    /**
     * A linked set keeps the order the columns were added in and drops identical text, so calling
     * withSimple twice adds nothing.
     */
    private val columns = linkedSetOf("item.id AS id", "item.type AS type")
    private val joins = mutableListOf<Pair<String, List<Any>>>()
    private val filters = mutableListOf<Pair<String, List<Any>>>()
    private val sorts = mutableListOf<String>()
    private var limit: Pair<Int, Int>? = null

    fun withSimple() = apply {
        columns += SIMPLE_COLUMNS.map { "item.$it AS $it" }
    }

    fun withTripAttributes() = apply {
        // Adds the join at most once, so calling this again does not repeat the table.
        if (joins.none { it.first.startsWith("LEFT JOIN trip_attributes") }) {
            joins += "LEFT JOIN trip_attributes ON trip_attributes.item_id = item.id" to emptyList()
        }
        // Items with no trip row get 0 for distance and duration and 'UNDEFINED' for difficulty.
        columns += TRIP_COLUMNS.map { "IFNULL(trip_attributes.$it, ${if (it == "difficulty") "'UNDEFINED'" else "0"}) AS $it" }
    }

    fun withIntParam(paramId: Int, alias: String) = apply {
        val table = "param_$alias"
        // The param id is a bound argument. For example, withIntParam(5, "color") joins item_param
        // as param_color and reads the column int_param_color.
        joins += "LEFT JOIN item_param $table ON $table.item_id = item.id AND $table.param_id = ?" to listOf(paramId)
        columns += "$table.int_value AS ${getIntParamColumn(alias)}"
    }

    fun filterByType(filter: (String) -> FilterOption) = where(filter("item.type"))

    fun filterById(filter: (String) -> FilterOption) = where(filter("item.id"))

    fun filterByAnyCategoryId(filter: (String) -> FilterOption) = filter("item_category.category_id").let {
        // An EXISTS subquery instead of a join, so an item in several matching categories still
        // appears only once.
        filters += "EXISTS (SELECT 1 FROM item_category WHERE item_category.item_id = item.id AND ${it.sql})" to it.values
        this
    }

    fun filterWithPosition() = apply {
        filters += "item.latitude IS NOT NULL AND item.longitude IS NOT NULL" to emptyList()
    }

    /**
     * Left out when the app's database settings turn item weights off.
     */
    fun sortByWeight(sort: (String) -> SortOption) = apply {
        // The setting is read when this is called, not when buildSql runs.
        if (TreespotApplication.settings.databaseSettings.itemWeightEnabled) sorts += sort("item.weight").sql
    }

    fun sortByRecommended(sort: (String) -> SortOption) = apply { sorts += sort("item.recommended").sql }

    fun withLimitAndOffset(limit: Int, offset: Int = 0) = apply { this.limit = limit to offset }

    fun buildSql(): RawSql {
        val args = mutableListOf<Any>()
        val sql = StringBuilder("SELECT ").append(columns.joinToString(", ")).append(" FROM item")
        joins.forEach { (join, joinArgs) -> sql.append(' ').append(join); args.addAll(joinArgs) }
        // Each filter is wrapped in parentheses, so an OR inside one filter cannot spread across
        // the ANDs.
        if (filters.isNotEmpty()) sql.append(" WHERE ").append(filters.joinToString(" AND ") { "(${it.first})" })
        filters.forEach { args.addAll(it.second) }
        // item.id ASC always comes last as a tiebreaker, so rows with equal sort keys keep a
        // stable order from page to page.
        sql.append(" ORDER BY ").append((sorts + "item.id ASC").joinToString(", "))
        limit?.let { (limit, offset) ->
            sql.append(" LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)")
            args += limit
            args += offset
        }
        return RawSql(sql.toString(), args)
    }

    private fun where(option: FilterOption) = apply { filters += option.sql to option.values }

    companion object {
        private val SIMPLE_COLUMNS = listOf(
            "name", "slug", "description", "category_id", "latitude", "longitude", "altitude",
            "address", "postal_code", "city_name", "phone", "email", "www", "photo", "weight", "recommended"
        )
        private val TRIP_COLUMNS = listOf("distance", "duration", "difficulty")

        /**
         * Gives the result column for an alias, so code that reads the rows can find the value
         * withIntParam added.
         */
        fun getIntParamColumn(alias: String) = "int_param_$alias"
    }
}
