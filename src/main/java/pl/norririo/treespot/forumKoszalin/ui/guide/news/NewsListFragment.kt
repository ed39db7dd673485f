/*
 * Lists either events or articles, depending on whether the current navigation destination is
 * eventListFragment. A coroutine in the view's lifecycle scope fetches the items. Only then does
 * it attach a private adapter, so the RecyclerView has no adapter until loading finishes. Each row
 * shows a name, an optional date and an image, and a tap navigates to the matching detail
 * destination with the row's item id.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideUi.item.loadItemImage

/**
 * The content's articles (feature_articles) or events (feature_events), heaviest first; a row opens
 * its detail.
 */
class NewsListFragment : Fragment(R.layout.fragment_news_list) {

    private val articleRepository: ArticleRepository by inject()
    private val eventRepository: EventRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read once per view; every other destination shows articles.
        val events = findNavController().currentDestination?.id == R.id.eventListFragment
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(view.context)
        viewLifecycleOwner.lifecycleScope.launch {
            // Events are requested with no modifiers. Articles are items of type ARTICLE, sorted
            // by weight in descending order.
            val items = if (events) eventRepository.getEvents(emptyList()) else articleRepository.getArticles(
                ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
                    .sortByWeight { SortOption.DESC(it) }.buildSql()
            )
            // The detail destination is chosen once, so every row of this list opens the same kind
            // of detail.
            val detail = if (events) R.id.feature_event_detail else R.id.feature_article_detail
            // A new adapter is set for each loaded list; the items are never updated in place.
            list.adapter = Adapter(items) { findNavController().navigate(detail, Bundle().putItemId(it.id)) }
        }
    }

    /**
     * A minimal adapter over a fixed list. Every row inflates row_news, and open is called with
     * the tapped item.
     */
    private class Adapter(val items: List<BasePositionableItem>, val open: (BasePositionableItem) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        /**
         * An anonymous ViewHolder is enough, because onBindViewHolder looks up views by id on each
         * bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_news, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.item_name).text = item.name
            // Only events have a date; it is their start with 'T' replaced by a space. Articles
            // get an empty string.
            holder.itemView.findViewById<TextView>(R.id.item_date).text = (item as? Event)?.start?.replace('T', ' ').orEmpty()
            loadItemImage(item, holder.itemView.findViewById(R.id.item_image))
            // The listener is replaced on every bind, so a recycled row opens its current item.
            holder.itemView.setOnClickListener { open(item) }
        }
    }
}
