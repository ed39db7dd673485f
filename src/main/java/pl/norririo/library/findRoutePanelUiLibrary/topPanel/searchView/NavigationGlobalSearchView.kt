/*
 * Builds in code a single-line query field above a column of hit rows. Every text change goes to
 * onQueryChanged, and tapping a row sends its hit and the title it shows to onResultSelected. The
 * owner feeds the hits back through submitResults.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.library.searchLibrary.result.SearchResult

/** A query field with the hits under it, for the point field that waits for a choice. */
class NavigationGlobalSearchView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val query = EditText(context).apply { isSingleLine = true }
    private val results = LinearLayout(context).apply { orientation = VERTICAL }

    var onQueryChanged: (String) -> Unit = {}
    var onResultSelected: (SearchResult, String) -> Unit = { _, _ -> }

    init {
        orientation = VERTICAL
        addView(query)
        addView(results)
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A null text is passed on as an empty string.
            override fun afterTextChanged(s: Editable?) = onQueryChanged(s?.toString().orEmpty())
        })
    }

    fun submitResults(hits: List<SearchResult>) {
        // Old rows are removed, so each call shows only the latest hits.
        results.removeAllViews()
        hits.forEach { hit ->
            val title = hit.getTitle(context)
            results.addView(TextView(context).apply {
                text = title
                // Padding is in raw pixels.
                setPadding(0, 16, 0, 16)
                setOnClickListener { onResultSelected(hit, title) }
            })
        }
    }

    fun clear() {
        // Clearing the text fires the watcher, so onQueryChanged also receives an empty query.
        query.text.clear()
        results.removeAllViews()
    }
}
