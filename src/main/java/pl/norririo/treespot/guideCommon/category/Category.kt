package pl.norririo.treespot.guideCommon.category

import kotlinx.serialization.Serializable

/**
 * A node of a kind's category tree: the kind's root holds its categories.
 */
@Serializable
sealed class Category {
    abstract val id: Int
    abstract val name: String

    @Serializable
    data class Parent(override val id: Int, override val name: String, val childCategories: List<Category>) : Category()

    @Serializable
    data class Child(override val id: Int, override val name: String, val parentId: Int) : Category()
}
