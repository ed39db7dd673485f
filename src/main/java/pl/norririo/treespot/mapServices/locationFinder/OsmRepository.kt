/*
 * Contract for searching locations by name, and the serializable result the search returns.
 */
package pl.norririo.treespot.mapServices.locationFinder

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer

/**
 * Finds named locations by a query, the nearest to the user first.
 */
interface OsmRepository {
    /**
     * This overload also takes a province number. The overload below takes only the query and the
     * user's position.
     */
    suspend fun query(query: String, userPosition: LatLng, province: Int): List<LocationResult>
    suspend fun query(query: String, userPosition: LatLng): List<LocationResult>
}

/**
 * position is written through LatLngAltSerializer, and name as a plain string.
 */
@Serializable
data class LocationResult(@Serializable(with = LatLngAltSerializer::class) val position: LatLngAlt, val name: String)
