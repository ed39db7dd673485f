/*
 * One ORDER BY term: the column name followed by ASC or DESC, for example "name DESC".
 */
package pl.norririo.library.sqlbuilder.sorter

sealed class SortOption(val column: String) {
    abstract val sql: String

    class ASC(column: String) : SortOption(column) {
        override val sql get() = "$column ASC"
    }

    class DESC(column: String) : SortOption(column) {
        override val sql get() = "$column DESC"
    }
}
