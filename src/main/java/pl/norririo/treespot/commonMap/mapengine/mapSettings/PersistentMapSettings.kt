/*
 * Keeps the chosen map tile in SharedPreferences as its id and publishes it through a shared flow.
 * At construction, a background coroutine reads the stored tile and emits it. Each save writes the
 * id on the IO dispatcher and then emits the new tile under emitLock.
 */
package pl.norririo.treespot.commonMap.mapengine.mapSettings

import android.content.SharedPreferences

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoMapTileType

class PersistentMapSettings(private val preferences: SharedPreferences) : MapSettings {

    /**
     * replay = 1 gives each new collector the latest tile, so a late observer still receives the
     * current choice.
     */
    private val tileSharedFlow = MutableSharedFlow<MapTileType>(replay = 1)

    /**
     * Held over the stored tile's first read and emit, and over each save's emit, so an older
     * stored tile is never emitted after a newer save.
     */
    private val emitLock = Mutex()

    override fun observePickedTile(): Flow<MapTileType> = tileSharedFlow

    private val TILE_KEY = "TILE_KEY"

    init {
        GlobalScope.launch(DispatcherProvider.IO) {
            emitLock.withLock {
                val type = getPickedTile()
                tileSharedFlow.emit(type)
            }
        }
    }

    override val possibleTiles: Array<MapTileType>
        get() = MapTiles.tiles.toTypedArray()

    override suspend fun getPickedTile(): MapTileType {
        // -1 means nothing was saved, which falls back to TraseoMapTileType; any other stored int
        // is mapped back through MapTiles.fromInt.
        val index = preferences.getInt(TILE_KEY, -1)
        return when (index) {
            -1 -> TraseoMapTileType
            else -> MapTiles.fromInt(index)
        }
    }

    override suspend fun save(mapBaseTile: MapTileType) {
        withContext(DispatcherProvider.IO) {
            preferences
                .edit()
                .putInt(TILE_KEY, mapBaseTile.id)
                .apply()
        }
        emitLock.withLock { tileSharedFlow.emit(mapBaseTile) }
    }
}
