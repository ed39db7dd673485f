/*
 * Drives the tile picking screen. start posts a loading state at once, then in viewModelScope
 * reads the possible tiles and the current pick. It replaces the loading state with a success
 * state, or with an error state if reading throws. onTilePicked saves the tile and only then posts
 * a Changed effect. If save throws, no effect is posted.
 */
package pl.norririo.treespot.commonMap.mapengine.tilePick

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.treespot.commonMap.mapengine.mapSettings.MapSettings
import pl.norririo.treespot.commonMap.mapengine.tilePick.data.TilePickEffect
import pl.norririo.treespot.commonMap.mapengine.tilePick.data.TilePickViewState

class TilePickViewModel(private val mapSettings: MapSettings) : ViewModel() {

    private val mutableViewStateData = MutableLiveData<TilePickViewState>()
    val viewStateData: LiveData<TilePickViewState> = mutableViewStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<TilePickEffect>>()
    val effectData: LiveData<LifecycledObject<TilePickEffect>> = mutableEffectData

    fun start() {
        mutableViewStateData.value = TilePickViewState(showLoading = true)
        viewModelScope.launch {
            mutableViewStateData.value = try {
                TilePickViewState(
                    showSuccess = true,
                    possibleTileTypes = mapSettings.possibleTiles,
                    pickedTileType = mapSettings.getPickedTile()
                )
            } catch (e: Exception) {
                TilePickViewState(showError = true)
            }
        }
    }

    fun onTilePicked(tileType: MapTileType) {
        viewModelScope.launch {
            // Saved before the effect is posted, so whoever reacts to Changed finds the new tile
            // already stored.
            mapSettings.save(tileType)
            mutableEffectData.postEvent(TilePickEffect.Changed(tileType))
        }
    }
}
