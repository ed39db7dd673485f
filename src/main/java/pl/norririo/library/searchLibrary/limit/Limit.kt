/*
 * NoLimit returns results unchanged, and NumberLimit keeps only the first count of them.
 */
package pl.norririo.library.searchLibrary.limit

/**
 * How many results one source may give.
 */
sealed interface Limit {
    fun <T> apply(results: List<T>): List<T>
}

object NoLimit : Limit {
    override fun <T> apply(results: List<T>) = results
}

class NumberLimit private constructor(private val count: Int) : Limit {
    /**
     * take keeps the first count items, or all of them when there are fewer, so count 3 on 5
     * results keeps the first 3.
     */
    override fun <T> apply(results: List<T>) = results.take(count)

    companion object {
        fun of(count: Int) = NumberLimit(count)
    }
}
