package pl.norririo.library.searchLibrary.engine

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

interface SearchEngine {
    suspend fun query(clause: String): List<SearchResult>
}

/**
 * Finds the results of one kind.
 */
fun interface SearchSource {
    suspend fun query(clause: String): List<SearchResult>
}

/**
 * Gives each engine its own source.
 */
fun interface SearchSourceFactory {
    fun create(): SearchSource
}

/**
 * Puts sources together into one engine: it asks them all at once and lists their results in the
 * order the sources were added, each cut to its limit. A source that fails adds nothing.
 */
class SearchRepositoryAssembler {

    private val sources = mutableListOf<Pair<SearchSourceFactory, Limit>>()

    fun withSource(factory: SearchSourceFactory, limit: Limit) = apply { sources += factory to limit }

    fun create(): SearchEngine {
        val created = sources.map { (factory, limit) -> factory.create() to limit }
        return object : SearchEngine {
            override suspend fun query(clause: String) = coroutineScope {
                created.map { (source, limit) ->
                    async { runCatching { limit.apply(source.query(clause)) }.getOrDefault(emptyList()) }
                }.awaitAll().flatten()
            }
        }
    }
}
