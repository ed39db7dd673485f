package pl.norririo.library.sqlbuilder.filter

object Options {

    /**
     * A WHERE condition on one column; its values are bound as parameters (enums by name).
     */
    sealed class FilterOption(val column: String, val values: List<Any>) {
        abstract val sql: String

        class EQ(column: String, value: Any) : FilterOption(column, listOf(value)) {
            override val sql get() = "$column = ?"
        }

        class IN(column: String, values: List<Any>) : FilterOption(column, values) {
            override val sql get() = "$column IN (${values.joinToString(",") { "?" }})"
        }
    }
}
