package pl.norririo.treespot.guideModel.place.list

import pl.norririo.treespot.guideCommon.category.Category

/**
 * The categories a list is narrowed to; none means the whole list.
 */
data class CategoriesModifiers(val categories: List<Category.Child> = emptyList())
