package pl.norririo.treespot.commonMap.mapengine.mapSettings

import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoDarkMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoRoutesMapTileType

internal object MapTiles {
    val tiles: List<MapTileType> = listOf(TraseoMapTileType, TraseoRoutesMapTileType, TraseoDarkMapTileType)

    /**
     * An id no tile has any more (a tile that was removed) gives the default tile.
     */
    fun fromInt(index: Int): MapTileType = tiles.firstOrNull { it.id == index } ?: TraseoMapTileType
}
