/*
 * The camera state as the engine reports it; bearing and tilt default to 0 when they are not
 * given.
 */
package pl.norririo.map_engine.engine

data class CameraPosition(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
    val bearing: Double = 0.0,
    val tilt: Double = 0.0
)
