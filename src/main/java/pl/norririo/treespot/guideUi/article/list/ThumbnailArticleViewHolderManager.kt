/*
 * Supplies rows for an article thumbnail list. Every item reports view type 0, so each row is
 * inflated from row_thumbnail_article and bound by ThumbnailArticleViewHolder.
 */
package pl.norririo.treespot.guideUi.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideModel.article.list.ArticleWithUrl
import pl.norririo.treespot.guideUi.R

class ThumbnailArticleViewHolderManager : ViewHolderManager<ArticleWithUrl>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater,
    ): BaseViewHolder<ArticleWithUrl> {
        // attachToRoot is false because the recycler view attaches the row itself; parent only
        // supplies the layout params.
        return ThumbnailArticleViewHolder(inflater.inflate(R.layout.row_thumbnail_article, parent, false))
    }

    override fun getType(item: ArticleWithUrl, position: Int) = 0
}
