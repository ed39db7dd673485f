package pl.norririo.library.sqlbuilder.sqlBuilder

/**
 * A finished query: the SQL text with `?` placeholders and the values bound to them, in order.
 */
data class RawSql(val sql: String, val args: List<Any> = emptyList()) {

    val stringArgs: Array<String> get() = args.map { if (it is Enum<*>) it.name else it.toString() }.toTypedArray()
}
