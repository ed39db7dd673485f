package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget1

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideModel.article.list.ArticleWithUrl

/**
 * Supplies the home widget with up to 20 articles and the URL each links to, refreshed whenever the
 * database reports an update.
 */
class Widget1Model(
    lifecycleOwner: LifecycleOwner,
    private val parameterRepository: ParameterRepository,
    private val articleRepository: ArticleRepository
) : BaseWidgetModel(lifecycleOwner) {


    private val mutableArticlesLiveData = MutableLiveData<List<ArticleWithUrl>>()
    val articlesLiveData: LiveData<List<ArticleWithUrl>> = mutableArticlesLiveData

    init {
        launch {
            // Every update event triggers a full reload.
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                load()
            }
        }
    }

    fun load() {
        launch {
            // Takes the 20 highest-weight articles of type ARTICLE that are in the current actions category.
            val sqlBuilder = ItemSqlBuilder()
                .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
                .filterByAnyCategoryId { FilterOption.EQ(it, ApplicationSettings.ACTUAL_ACTIONS_CATEGORY_ID) }
                .withSimple()
                .sortByWeight { SortOption.DESC(it) }
                .withLimitAndOffset(20)
            val articles =
                articleRepository.getArticles(
                    sqlBuilder.buildSql()
                )

            val result = articles.map { article ->
                val parameters = article.getParameters(parameterRepository)
                // Only a string parameter with the URL parameter's id counts. An article without one keeps an empty
                // URL rather than being dropped.
                val url = parameters
                    .filterIsInstance<ParameterValue.StringValue>()
                    .firstOrNull { it.parameter.id == ApplicationSettings.URL_PARAM_ID }?.text
                    ?: ""
                ArticleWithUrl(article, url)
            }
            // postValue can be called off the main thread. Posts made before the main thread picks
            // them up keep only the latest list.
            mutableArticlesLiveData.postValue(result)
        }
    }
}
