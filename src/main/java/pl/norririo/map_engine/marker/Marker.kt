package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

/**
 * A marker placed by an engine; iconHeight is the icon's height in pixels.
 */
class Marker(
    val id: String,
    val position: LatLng,
    val tag: Any?,
    val iconHeight: Int
)
