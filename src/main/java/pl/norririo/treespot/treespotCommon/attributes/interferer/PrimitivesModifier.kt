package pl.norririo.treespot.treespotCommon.attributes.interferer

import android.database.Cursor

/**
 * One database row being read into an item: reads its columns and gathers the item's attributes.
 */
class PrimitivesModifier(private val cursor: Cursor) {

    val attributes = mutableMapOf<String, Any>()

    fun add(key: String, value: Any) {
        attributes[key] = value
    }

    fun getNullableInt(column: String): Int? =
        cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let(cursor::getInt)
}
