/*
 * Binds an article row by loading only the article's image into the row's image view; no other
 * article field is shown.
 */
package pl.norririo.treespot.guideUi.article.list

import android.view.View
import android.widget.ImageView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.guideModel.R
import pl.norririo.treespot.guideModel.article.list.ArticleWithUrl
import pl.norririo.treespot.guideUi.item.loadItemImage

class ThumbnailArticleViewHolder(itemView: View) : BaseViewHolder<ArticleWithUrl>(itemView) {
    /**
     * Nullable, so a layout without item_image still works; the null is passed on to loadItemImage
     * unchanged.
     */
    private val photoView: ImageView? = itemView.findViewById(R.id.item_image)

    override fun bind(position: Int, entity: ArticleWithUrl) {
        loadItemImage(entity, photoView)
    }
}
