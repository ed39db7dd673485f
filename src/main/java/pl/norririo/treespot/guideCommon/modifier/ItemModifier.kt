package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.Serializable
import pl.norririo.treespot.guideCommon.category.Category as ItemCategory
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * A narrowing or ordering of an item list, applied in the query or to loaded items.
 */
@Serializable
sealed class ItemModifier {
    @Serializable
    object WithPosition : ItemModifier()

    @Serializable
    data class Category(val categories: List<ItemCategory.Child>) : ItemModifier()

    @Serializable
    data class Id(val itemId: ItemId) : ItemModifier()

    /**
     * Trips whose length in metres lies within the range; answered by the loaded trips.
     */
    @Serializable
    data class Length(val minMeters: Double, val maxMeters: Double) : ItemModifier()

    /**
     * Trips whose duration in minutes lies within the range; answered by the loaded trips.
     */
    @Serializable
    data class Duration(val minMinutes: Double, val maxMinutes: Double) : ItemModifier()

    /**
     * Orders items by their distance from the point, nearest first; answered by the loaded trips.
     */
    @Serializable
    data class Near(val latitude: Double, val longitude: Double) : ItemModifier()

    @Serializable
    sealed class Sort : ItemModifier() {
        @Serializable
        data class Weight(val descending: Boolean) : Sort()
    }
}
