/*
 * An article is a database item plus its description text; the delegated item base supplies its
 * id, name, position and photos.
 */
package pl.norririo.treespot.guideCommon.article

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemBase
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository

data class Article(private val item: ItemBase, val description: String) : BasePositionableItem by item {

    suspend fun getParameters(parameterRepository: ParameterRepository) = parameterRepository.getParameters(id)
}
