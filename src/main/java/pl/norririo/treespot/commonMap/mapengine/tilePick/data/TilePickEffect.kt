/*
 * One-off result of the tile screen: the tile just saved.
 */
package pl.norririo.treespot.commonMap.mapengine.tilePick.data

import pl.norririo.map_engine.tile.MapTileType

sealed class TilePickEffect {
    data class Changed(val pickedTileType: MapTileType) : TilePickEffect()
}
