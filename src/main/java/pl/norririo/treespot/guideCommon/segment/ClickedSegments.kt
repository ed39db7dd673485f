/*
 * Finds which trail segments, and from them which trips, lie under a map tap. The tap and every
 * point of each segment are projected to Web Mercator pixel coordinates of a world 256·2^zoom
 * pixels wide. The hit test then compares pixel distances, and getClickedTrips looks up the hit
 * trips in the repository.
 */
package pl.norririo.treespot.guideCommon.segment

import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * A tap at [position] on the map seen at [zoom]: the segments hit are those shown at that zoom
 * that pass within [TOLERANCE_PX] screen pixels of it.
 */
class ClickedSegments(
    private val position: LatLngAlt,
    private val zoom: Float,
    private val segments: List<RouteSegment>,
    routerType: RouterType
) {
    private val worldSize = 256 * 2.0.pow(zoom.toDouble())

    private val clicked: List<RouteSegment>
        get() {
            val tap = project(position)
            // Recomputed on each access, and segments whose zoom is above the tap's zoom are
            // skipped.
            return segments.filter { it.zoom <= zoom && it.points.map(::project).isNear(tap) }
        }

    /** The trips of the segments hit, in the order of the repository's trips. */
    suspend fun getClickedTrips(tripRepository: TripRepository): ClickedTrips {
        val ids = clicked.map { it.tripId }.toSet()
        val trips = if (ids.isEmpty()) emptyList() else tripRepository.getAll().filter { it.id in ids }
        return ClickedTrips(trips, position)
    }

    private fun List<Pair<Double, Double>>.isNear(tap: Pair<Double, Double>) =
        zipWithNext().any { (a, b) -> distance(tap, a, b) <= TOLERANCE_PX } ||
            singleOrNull()?.let { hypot(it.first - tap.first, it.second - tap.second) <= TOLERANCE_PX } == true

    private fun distance(p: Pair<Double, Double>, a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val dx = b.first - a.first
        val dy = b.second - a.second
        val lengthSquared = dx * dx + dy * dy
        // t marks where the perpendicular from p meets the line through a and b, clamped to the
        // segment, and a zero-length segment uses a. For a=(0,0), b=(10,0) and p=(5,3), t is 0.5,
        // the foot is (5,0) and the distance is 3.
        val t = if (lengthSquared == 0.0) 0.0
        else (((p.first - a.first) * dx + (p.second - a.second) * dy) / lengthSquared).coerceIn(0.0, 1.0)
        return hypot(p.first - (a.first + t * dx), p.second - (a.second + t * dy))
    }

    private fun project(point: LatLng): Pair<Double, Double> {
        // At zoom 0 (world 256 px), longitude 0 and latitude 0 map to (128, 128), the centre of
        // the world square.
        val x = (point.longitude + 180) / 360 * worldSize
        val latitude = point.latitude * PI / 180
        val y = (1 - ln(tan(latitude) + 1 / kotlin.math.cos(latitude)) / PI) / 2 * worldSize
        return x to y
    }

    private companion object {
        const val TOLERANCE_PX = 20.0
    }
}
