// Stand-in for the outside route-finder SDK and its server, computed in-process: each requested
// route type runs through the given points in order; the trace, distance, duration (at the type's
// speed), ascent and descent come from those points. No HTTP call is made; baseUrl is kept only as
// the setting the app passes.
package routing.sdk

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import routing.core.type.RouteType
import routing.response.AttributesDTO
import routing.response.predictions.PredictionsDTO
import kotlin.math.ceil
import kotlin.time.Duration.Companion.seconds

interface RouteFinderSdk {

    suspend fun findRoute(request: Request): Result<List<RouteResult>, Throwable>

    sealed class Request {
        data class V2(val points: List<LatLngAlt>, val types: List<RouteType>, val includeGradient: Boolean) : Request()
    }

    class FoundRoute(val trace: List<LatLngAlt>, val attributes: AttributesDTO, val predictions: PredictionsDTO?)

    class RouteResult(val foundRoute: FoundRoute, val type: String)

    companion object {
        fun http(client: HttpClient, baseUrl: String): RouteFinderSdk = InProcessRouteFinder(baseUrl)
    }
}

private class InProcessRouteFinder(val baseUrl: String) : RouteFinderSdk {

    override suspend fun findRoute(request: RouteFinderSdk.Request): Result<List<RouteFinderSdk.RouteResult>, Throwable> {
        val v2 = request as RouteFinderSdk.Request.V2
        if (v2.points.size < 2) return Err(IllegalArgumentException("A route needs at least two points"))
        val trace = densify(v2.points)
        val distance = LatLng.calculateLength(trace)
        val climbs = trace.zipWithNext { a, b -> b.altitude - a.altitude }
        val ascend = climbs.filter { it > 0 }.sum().meters
        val descend = (-climbs.filter { it < 0 }.sum()).meters
        return Ok(v2.types.distinct().map { type ->
            val duration = (distance.inMeters / (type.speedKmH / 3.6)).seconds
            RouteFinderSdk.RouteResult(
                RouteFinderSdk.FoundRoute(
                    trace,
                    AttributesDTO(distance, duration, if (v2.includeGradient) ascend else 0.meters, if (v2.includeGradient) descend else 0.meters),
                    PredictionsFactory(duration, distance, null).create()
                ),
                type.textValue
            )
        })
    }

    /** Adds points at most [STEP_METERS] apart between the given ones, altitude interpolated. */
    private fun densify(points: List<LatLngAlt>): List<LatLngAlt> =
        points.zipWithNext { a, b ->
            val steps = ceil(a.distanceToPoint(b).inMeters / STEP_METERS).toInt().coerceAtLeast(1)
            (0 until steps).map { i ->
                val t = i.toDouble() / steps
                LatLngAlt.create(
                    a.latitude + t * (b.latitude - a.latitude),
                    a.longitude + t * (b.longitude - a.longitude),
                    a.altitude + t * (b.altitude - a.altitude)
                )
            }
        }.flatten() + points.last()

    private companion object {
        const val STEP_METERS = 25.0
    }
}
