/*
 * Drives one home-screen widget: a horizontal article list inside the given view, fed by
 * Widget1Model's articlesLiveData. The constructor configures the list and its click handling.
 * Articles appear only after startListening is called with a lifecycle owner. Each emission
 * replaces the list contents and sets the whole widget's visibility, and tapping an article opens
 * its URL through a view intent.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget1

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideModel.article.list.ArticleListWithUrl
import pl.norririo.treespot.guideUi.article.list.ThumbnailArticleViewHolderManager
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget1(
    val view: View, private val widget1Model: Widget1Model
) {

    init {
        // The list scrolls horizontally, is not reversed, and snaps items to the start edge.
        view.findViewById<ArticleListWithUrl>(R.id.article_list)
            .initialize(
                viewHolderManager = ThumbnailArticleViewHolderManager(),
                layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false),
                snapHelper = GravitySnapHelper(Gravity.START),
                itemCallback = NamedItemCallback()
            )

        view.findViewById<ArticleListWithUrl>(R.id.article_list).onRowClickedListener { item ->
            // An article without a URL (see Widget1Model) has nothing to open.
            if (item.url.isEmpty()) return@onRowClickedListener
            // The URL goes to the system as a view intent, started from the widget view's context.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
            view.context.startActivity(intent)
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget1Model.articlesLiveData.observeSkipNull(
            lifecycleOwner
        ) { articles ->
            view.findViewById<ArticleListWithUrl>(R.id.article_list).submitList(articles.toMutableList())
            // An empty list hides the whole widget, and a later non-empty emission shows it again.
            if (articles.isNotEmpty()) view.showView() else view.hideView()
        }
    }
}
