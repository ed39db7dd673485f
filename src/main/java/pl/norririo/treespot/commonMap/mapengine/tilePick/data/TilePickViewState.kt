/*
 * Tile screen state; the ViewModel sets exactly one of the three flags and leaves unset fields at
 * their defaults.
 */
package pl.norririo.treespot.commonMap.mapengine.tilePick.data

import pl.norririo.map_engine.tile.MapTileType

data class TilePickViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val possibleTileTypes: Array<MapTileType> = arrayOf(),
    val pickedTileType: MapTileType? = null
)
