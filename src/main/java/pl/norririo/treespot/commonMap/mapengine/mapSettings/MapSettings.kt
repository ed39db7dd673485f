/*
 * Stores the chosen base map tile and offers the choosable tiles and a flow of picks.
 */
package pl.norririo.treespot.commonMap.mapengine.mapSettings

import kotlinx.coroutines.flow.Flow
import pl.norririo.map_engine.tile.MapTileType

interface MapSettings {
    val possibleTiles: Array<MapTileType>

    fun observePickedTile(): Flow<MapTileType>

    suspend fun getPickedTile(): MapTileType

    suspend fun save(mapBaseTile: MapTileType)
}
