/*
 * Binds the search view to its default layout, with a card as the query view. It offers plain
 * setter methods for the result callback and for the otherwise protected query-confirmed callback.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.searchLibrary.result.SearchResult

class DefaultGlobalSearchView(context: Context, attrs: AttributeSet?) :
    GlobalSearchView<DefaultQueryView>(context, attrs, R.layout.default_global_search_view) {

    fun setOnResultSelected(listener: (SearchResult) -> Unit) {
        // Assigns the inherited property, whose setter has a separate JVM name, so the two do not
        // clash.
        onResultSelected = listener
    }

    fun setOnQueryConfirmed(listener: (String) -> Unit) {
        queryConfirmedListener = listener
    }
}

/**
 * The card that holds the search field.
 */
class DefaultQueryView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs)
