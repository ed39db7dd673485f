/*
 * Reads one item's name and HTML description from the content database off the main thread, then
 * shows them in a title view and a web view. If the arguments hold no slug, or no row matches, the
 * view stays as it was inflated.
 */
package pl.norririo.treespot.forumKoszalin.ui.page

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.forumKoszalin.R

/**
 * Shows the content's page whose slug the arguments (or the destination's default) name.
 */
class PageFragment : Fragment(R.layout.fragment_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val slug = arguments?.getSlug() ?: return
        // The coroutine is tied to the view's lifecycle, so a query still running when the view is
        // destroyed is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            val page = withContext(DispatcherProvider.IO) {
                TreespotDatabaseManager.query("SELECT name, description FROM item WHERE slug = ?", slug) {
                    it.getString(0) to it.getString(1)
                }.firstOrNull()
            } ?: return@launch
            view.findViewById<TextView>(R.id.page_title).text = page.first
            view.findViewById<WebView>(R.id.page_content).loadDataWithBaseURL(null, page.second, "text/html", "UTF-8", null)
        }
    }
}
