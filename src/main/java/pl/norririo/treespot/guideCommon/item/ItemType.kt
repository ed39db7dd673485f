/*
 * Item kinds known to this enum; it lists only points.
 */
package pl.norririo.treespot.guideCommon.item

enum class ItemType {
    POINT
}
