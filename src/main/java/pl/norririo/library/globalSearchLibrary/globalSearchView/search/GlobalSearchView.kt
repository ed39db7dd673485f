/*
 * Inflates the given layout into this view and wires the results list to an inner adapter. Text
 * the user types goes into a StateFlow that callers read through getQueryFlow, and callers feed
 * hits back through submitResults. Tapping a hit shows its title, hides the list and the keyboard,
 * and calls onResultSelected. Text set by code is kept out of the flow.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import pl.norririo.library.globalSearchLibrary.R
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A search field with the list of its results under it. The layout holds the query view, of type
 * Q and id global_search_query, with the text field global_search_input and the clear button
 * global_search_clear, and the list global_search_results.
 */
abstract class GlobalSearchView<Q : View>(context: Context, attrs: AttributeSet?, @LayoutRes layout: Int) :
    LinearLayout(context, attrs) {

    /**
     * The setter gets its own JVM name so it does not clash with a subclass method named
     * setOnResultSelected that takes the same function type.
     */
    @set:JvmName("assignOnResultSelected")
    var onResultSelected: (SearchResult) -> Unit = {}

    var onResultOrQueryRemoved: () -> Unit = {}

    /**
     * Subclasses set this. It receives the field's text when the keyboard's search action is
     * pressed.
     */
    protected var queryConfirmedListener: (String) -> Unit = {}

    /**
     * A StateFlow does not emit a value equal to its current one again.
     */
    private val query = MutableStateFlow("")
    private val adapter = ResultAdapter()
    /**
     * False only while showText sets the text, so that text does not reach the query flow.
     */
    private var typedByUser = true

    init {
        orientation = VERTICAL
        // Attached to this view, so the ids used below are found among its children.
        LayoutInflater.from(context).inflate(layout, this, true)
        val results = findViewById<RecyclerView>(R.id.global_search_results)
        results.layoutManager = LinearLayoutManager(context)
        results.adapter = adapter
        with(input) {
            doAfterTextChanged {
                // The clear button is shown only while the field has text.
                clearButton.visibility = if (it.isNullOrEmpty()) GONE else VISIBLE
                if (typedByUser) query.value = it?.toString().orEmpty()
            }
            setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) queryConfirmedListener(text.toString()) }
            }
        }
        clearButton.setOnClickListener {
            clearView()
            // Unlike a direct call to clearView, pressing the clear button also tells the
            // listener.
            onResultOrQueryRemoved()
        }
    }

    private val input: EditText
        get() = findViewById(R.id.global_search_input)

    private val clearButton: View
        get() = findViewById(R.id.global_search_clear)

    fun getQueryFlow(): Flow<String> = query

    fun submitResults(results: List<SearchResult>) {
        adapter.results = results
        findViewById<View>(R.id.global_search_results).visibility = if (results.isEmpty()) GONE else VISIBLE
    }

    /**
     * Empties the field and the list without telling the listeners.
     */
    fun clearView() {
        showText("")
        // Set here because showText keeps its text out of the flow.
        query.value = ""
        submitResults(emptyList())
    }

    private fun showText(text: String) {
        typedByUser = false
        // setText runs the text watcher right away, while the flag is still false.
        input.setText(text)
        typedByUser = true
    }

    private fun select(result: SearchResult) {
        showText(result.getTitle(context))
        submitResults(emptyList())
        input.clearFocus()
        // Hides the keyboard.
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
        onResultSelected(result)
    }

    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var results: List<SearchResult> = emptyList()
            set(value) {
                field = value
                // Redraws every row, since the list is replaced as a whole.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_global_search_result, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val result = results[position]
            (holder.itemView as TextView).text = result.getTitle(holder.itemView.context)
            holder.itemView.setOnClickListener { select(result) }
        }

        override fun getItemCount() = results.size
    }
}
