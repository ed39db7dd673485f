/*
 * Loads one article by id and exposes it as LiveData for a detail screen.
 */
package pl.norririo.treespot.guideModel.article.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.ItemId

class ArticleDetailViewModel(private val articleRepository: ArticleRepository) : ViewModel() {

    private val mutableArticle = MutableLiveData<Article>()
    val article: LiveData<Article> = mutableArticle

    fun load(itemId: ItemId) {
        viewModelScope.launch {
            // Filters by article type and this id, and only the first returned row is used.
            val sql = ItemSqlBuilder().withSimple()
                .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
                .filterById { FilterOption.EQ(it, itemId.rawValue) }
                .buildSql()
            // If nothing matches, article keeps its previous value and observers are not notified.
            // The value is set directly because viewModelScope runs on the main thread.
            articleRepository.getArticles(sql).firstOrNull()?.let { mutableArticle.value = it }
        }
    }
}
