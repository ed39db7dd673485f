package pl.norririo.library.searchLibrary.result

import android.content.Context

/**
 * One hit of a search; the search views show its title.
 */
interface SearchResult {
    fun getTitle(context: Context): String
}
