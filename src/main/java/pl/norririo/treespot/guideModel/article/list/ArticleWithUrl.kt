package pl.norririo.treespot.guideModel.article.list

import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

/**
 * An article with the web address it opens.
 */
data class ArticleWithUrl(val article: Article, val url: String) : BasePositionableItem by article
