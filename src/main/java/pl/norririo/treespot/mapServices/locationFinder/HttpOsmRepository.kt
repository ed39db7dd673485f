/*
 * Looks up locations by text with an HTTP GET to the location-finder URL from the app settings,
 * decoding the body as a list of LocationResult. Both public overloads route through
 * executeHttpQuery, and only the province overload adds province_id.
 */
package pl.norririo.treespot.mapServices.locationFinder

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLng

class HttpOsmRepository(private val client: HttpClient) : OsmRepository {

    /**
     * A getter, so the settings are read on every request and a changed URL applies to the next
     * query.
     */
    private val baseUrl get() = TreespotApplication.settings.locationFinderUrl

    override suspend fun query(query: String, userPosition: LatLng, province: Int): List<LocationResult> {
        return executeHttpQuery(query, province, userPosition)
    }

    override suspend fun query(query: String, userPosition: LatLng): List<LocationResult> {
        return executeHttpQuery(query, null, userPosition)
    }

    // Any failure of the request or of parsing the body yields an empty list.
    private suspend fun executeHttpQuery(
        query: String,
        province: Int?,
        userPosition: LatLng?
    ): List<LocationResult> {
        return try {
            client.get(baseUrl) {
                parameter("query", query)
                // The overload without a province passes null here, so province_id is left out of
                // the request.
                province?.let { parameter("province_id", it) }
                // Both public overloads pass a position, so lat and lng are sent on every query.
                userPosition?.let {
                    parameter("lat", it.latitude)
                    parameter("lng", it.longitude)
                }

            }.body<List<LocationResult>>()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
