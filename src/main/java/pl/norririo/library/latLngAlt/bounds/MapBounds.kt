/*
 * The south-west and north-east corners of a map area.
 */
package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.LatLngAlt

data class MapBounds(val southWestLatLngAlt: LatLngAlt, val northEastLatLngAlt: LatLngAlt)
