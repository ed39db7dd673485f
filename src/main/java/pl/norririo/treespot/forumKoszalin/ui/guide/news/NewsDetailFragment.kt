/*
 * Shows one article or one event, picked by the item id in the arguments. Which of the two it is
 * depends on the current navigation destination. For events, the item comes from EventRepository
 * and its description is read directly from the item table. For articles, the item comes from
 * ArticleDetailViewModel's LiveData after load is called. Both paths end in show, which fills in
 * the name, date, image and HTML description.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.news

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel
import pl.norririo.treespot.guideUi.item.loadItemImage

/**
 * One article (feature_article_detail, through ArticleDetailViewModel) or event
 * (feature_event_detail, with its dates): photo, name and description.
 */
class NewsDetailFragment : Fragment(R.layout.fragment_news_detail) {

    private val articleDetailViewModel: ArticleDetailViewModel by viewModel()
    private val eventRepository: EventRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an item id in the arguments nothing is loaded, and the view keeps its layout
        // defaults.
        val itemId = arguments?.getItemId() ?: return
        // Only the eventDetailFragment destination takes the event path; every other destination
        // is treated as an article.
        if (findNavController().currentDestination?.id == R.id.eventDetailFragment) {
            viewLifecycleOwner.lifecycleScope.launch {
                // If no event matches the id, the coroutine stops and the view stays unfilled.
                val event = eventRepository.getEvents(listOf(ItemModifier.Id(itemId))).firstOrNull() ?: return@launch
                val description = withContext(DispatcherProvider.IO) {
                    TreespotDatabaseManager.query("SELECT description FROM item WHERE id = ?", itemId.rawValue) { it.getString(0) }
                }
                // The date becomes the start with 'T' replaced by a space, then a dash, then the
                // end's part after 'T'. For example, "D1T10:00" and "D1T12:00" give "D1 10:00 –
                // 12:00". If the description query returns no row, an empty description is shown.
                show(view, event, event.start.replace('T', ' ') + " – " + event.end.substringAfter('T'), description.firstOrNull().orEmpty())
            }
        } else {
            // The observer is registered before load so the loaded article reaches show. Articles
            // get an empty date line.
            articleDetailViewModel.article.observe(viewLifecycleOwner) { show(view, it, "", it.description) }
            articleDetailViewModel.load(itemId)
        }
    }

    private fun show(view: View, item: BasePositionableItem, date: String, description: String) {
        view.findViewById<TextView>(R.id.name).text = item.name
        view.findViewById<TextView>(R.id.item_date).text = date
        loadItemImage(item, view.findViewById(R.id.item_image))
        // The description is treated as HTML text and loaded into the WebView with a null base
        // URL.
        view.findViewById<WebView>(R.id.description).loadDataWithBaseURL(null, description, "text/html", "UTF-8", null)
    }
}
