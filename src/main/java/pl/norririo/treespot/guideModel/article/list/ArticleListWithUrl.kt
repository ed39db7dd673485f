/*
 * A recycler view of articles with their web addresses, inflatable from layout XML.
 */
package pl.norririo.treespot.guideModel.article.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class ArticleListWithUrl(context: Context, attrs: AttributeSet?) : BaseRecyclerView<ArticleWithUrl>(context, attrs)
