package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds

/**
 * A piece of a route drawn on the map from the given zoom on.
 */
interface MapSegment {
    val points: List<LatLng>
    val zoom: Float

    fun isInBounds(bounds: MapBounds): Boolean = points.any {
        it.latitude in bounds.southWestLatLngAlt.latitude..bounds.northEastLatLngAlt.latitude &&
            it.longitude in bounds.southWestLatLngAlt.longitude..bounds.northEastLatLngAlt.longitude
    }
}
