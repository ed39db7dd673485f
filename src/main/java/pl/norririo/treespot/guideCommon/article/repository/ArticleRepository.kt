/*
 * Contract for loading the articles that match a built SQL query.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article

interface ArticleRepository {
    suspend fun getArticles(rawSql: RawSql): List<Article>
}
