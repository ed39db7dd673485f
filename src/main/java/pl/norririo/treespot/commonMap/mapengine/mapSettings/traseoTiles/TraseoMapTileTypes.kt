/*
 * Three map tile singletons, told apart by their fixed ids 0, 1 and 2.
 */
package pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles

import pl.norririo.map_engine.tile.MapTileType

object TraseoMapTileType : MapTileType {
    override val id = 0
}

object TraseoRoutesMapTileType : MapTileType {
    override val id = 1
}

object TraseoDarkMapTileType : MapTileType {
    override val id = 2
}
