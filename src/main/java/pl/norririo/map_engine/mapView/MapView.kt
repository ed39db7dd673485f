package pl.norririo.map_engine.mapView

import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.MapEngine

/**
 * Implemented by Android views that show a map.
 */
interface MapView<I> {
    val cloudContainer: CloudContainer

    suspend fun waitForEngine(): MapEngine<I>

    /**
     * Runs the block at once when the engine is ready, else as soon as it is.
     */
    fun postOnMap(block: (MapEngine<I>) -> Unit)
}
