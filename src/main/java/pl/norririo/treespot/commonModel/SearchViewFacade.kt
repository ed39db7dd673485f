package pl.norririo.treespot.commonModel

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.SearchView

/**
 * Passes each change of the search text on, and colours the field for a bar in the primary colour.
 */
class SearchViewFacade(private val searchView: SearchView, private val onQueryChanged: (String) -> Unit) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                onQueryChanged(query)
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                onQueryChanged(newText)
                return true
            }
        })
    }

    fun prepareSearchViewColor() {
        searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.apply {
            setTextColor(Color.WHITE)
            setHintTextColor(Color.LTGRAY)
        }
    }
}
