/*
 * Offers five app screens as search results, matched by their localised titles. A result's title
 * is its string resource read through the given context. ScreenSearchSource checks each title
 * against the clause with matchesClause and returns the matches in the fixed list order, from
 * Places first to Settings last. Its Factory hands out a new source on every create call.
 */
package pl.norririo.treespot.commonModel.screenSearch

import android.content.Context
import androidx.annotation.StringRes
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.engine.SearchSourceFactory
import pl.norririo.library.searchLibrary.match.matchesClause
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.commonModel.R

/**
 * A screen of the app found by its name.
 */
sealed class SearchResultScreen(@StringRes private val name: Int) : SearchResult {
    object Settings : SearchResultScreen(R.string.menu_settings)
    object Articles : SearchResultScreen(R.string.search_screen_articles)
    object Places : SearchResultScreen(R.string.menu_places)
    object Trips : SearchResultScreen(R.string.menu_trips)
    object Favourite : SearchResultScreen(R.string.search_screen_favourite)

    override fun getTitle(context: Context): String = context.getString(name)
}

class ScreenSearchSource(private val context: Context) : SearchSource {

    private val screens = listOf(
        SearchResultScreen.Places, SearchResultScreen.Trips, SearchResultScreen.Articles,
        SearchResultScreen.Favourite, SearchResultScreen.Settings
    )

    override suspend fun query(clause: String) = screens.filter { it.getTitle(context).matchesClause(clause) }

    class Factory(private val context: Context) : SearchSourceFactory {
        override fun create() = ScreenSearchSource(context)
    }
}
