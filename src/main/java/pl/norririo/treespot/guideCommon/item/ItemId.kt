/*
 * A serializable item identifier, plus Bundle helpers that store and read it under one fixed key.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Bundle
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
data class ItemId(override val rawValue: Int) : Id {
    companion object {
        fun fromId(id: Id) = ItemId(id.rawValue)
    }
}

private const val ITEM_ID_KEY = "ITEM_ID_KEY"

fun Bundle.putItemId(itemId: ItemId): Bundle = apply { putInt(ITEM_ID_KEY, itemId.rawValue) }

/**
 * The key is checked first because getInt gives 0 for a missing key, which would look like a real
 * id.
 */
fun Bundle.getItemId(): ItemId? = if (containsKey(ITEM_ID_KEY)) ItemId(getInt(ITEM_ID_KEY)) else null
