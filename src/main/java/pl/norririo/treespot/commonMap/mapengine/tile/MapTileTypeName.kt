/*
 * Gives a tile type its display name. The three known singletons each get their own string. Any
 * other tile gets map_tile_other formatted with its id, so a tile with id 7 passes 7 as the
 * argument.
 */
package pl.norririo.treespot.commonMap.mapengine.tile

import android.content.Context
import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoDarkMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoMapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoRoutesMapTileType

fun MapTileType.getName(context: Context): String = when (this) {
    TraseoMapTileType -> context.getString(R.string.map_tile_default)
    TraseoRoutesMapTileType -> context.getString(R.string.map_tile_routes)
    TraseoDarkMapTileType -> context.getString(R.string.map_tile_dark)
    else -> context.getString(R.string.map_tile_other, id)
}
