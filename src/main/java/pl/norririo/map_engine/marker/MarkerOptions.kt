/*
 * Everything an engine needs to add one marker. Each instance gets a fresh random UUID as its id
 * unless one is given, and copy keeps that id.
 */
package pl.norririo.map_engine.marker

import java.util.UUID
import pl.norririo.library.latLngAlt.LatLng

data class MarkerOptions<I>(
    val position: LatLng,
    val icon: I,
    val anchorType: AnchorType,
    val tag: Any? = null,
    val rotation: Float = 0f,
    val zIndex: Float = 0f,
    val id: String = UUID.randomUUID().toString()
)
