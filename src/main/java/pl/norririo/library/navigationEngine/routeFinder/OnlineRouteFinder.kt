/*
 * Asks a remote routing service for a route through the given points and decodes its protobuf
 * reply into a FoundRoute. Each call opens its own HttpClient, which use closes once the block
 * returns, so the body must be fully read inside it.
 */
package pl.norririo.library.navigationEngine.routeFinder

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.protobuf.ProtoBuf
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationType

class OnlineRouteFinder: RouteFinder() {

    override suspend fun findRoute(
        navigationType: NavigationType,
        points: List<LatLng>
    ): FoundRoute = HttpClient().use { client ->
        val protoResponse: HttpResponse = client.get {
            url(ROUTE_FINDER_URL)
            header("Accept", "application/protobuf")
            parameter("type", navigationType.rawType)
            // Each point appends its own latitude and longitude pair in list order, so two points
            // give latitude, longitude, latitude, longitude.
            points.forEach { point ->
                parameter("latitude", point.latitude)
                parameter("longitude", point.longitude)
            }
        }
        // The body is read as raw bytes while the client is still open.
        val byteArrayFromBackend: ByteArray = protoResponse.body()
        ProtoBuf.decodeFromByteArray(FoundRoute.serializer(), byteArrayFromBackend)
    }

    private companion object {
        const val ROUTE_FINDER_URL = "https://routes.example:8443/navigation-data-test/route"
    }
}
