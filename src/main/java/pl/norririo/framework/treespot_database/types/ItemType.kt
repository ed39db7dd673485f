/*
 * Two item kinds, a place or an event, with no data attached.
 */
package pl.norririo.framework.treespot_database.types

enum class ItemType {
    PLACE,
    EVENT
}
