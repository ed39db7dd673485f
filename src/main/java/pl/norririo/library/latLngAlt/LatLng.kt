/*
 * Geometry on latitude and longitude in degrees: haversine distance, the nearest point on a
 * polyline, the length of a path, and a degrees-minutes-seconds label.
 */
package pl.norririo.library.latLngAlt

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import java.util.Locale
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Mean Earth radius, in meters.
 */
private const val EARTH_RADIUS_METERS = 6_371_008.8

interface LatLng {
    val latitude: Double
    val longitude: Double

    /** Great-circle (haversine) distance. */
    fun distanceToPoint(other: LatLng): Distance {
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLng = Math.toRadians(other.longitude - longitude)
        val h = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(dLng / 2).pow(2)
        // Clamping keeps rounding error from pushing h outside [0, 1], where sqrt or asin would
        // give NaN.
        return (2 * EARTH_RADIUS_METERS * asin(sqrt(h.coerceIn(0.0, 1.0)))).meters
    }

    /**
     * The point of the polyline [points] nearest to this one: each segment is projected onto a local
     * flat plane around this point. Null when [points] is empty.
     */
    fun closestPointTo(points: List<LatLng>): ClosestPoint? {
        if (points.size == 1) return ClosestPoint(points[0])
        val cosLat = cos(Math.toRadians(latitude))
        // A local flat projection with this point at the origin. Longitude is scaled by the cosine
        // of this point's latitude so that both axes measure alike.
        fun x(p: LatLng) = (p.longitude - longitude) * cosLat
        fun y(p: LatLng) = p.latitude - latitude
        return points.zipWithNext { a, b ->
            val dx = x(b) - x(a)
            val dy = y(b) - y(a)
            val lengthSquared = dx * dx + dy * dy
            // t is this point's projection onto the segment, clamped to its ends. For example,
            // with a at (0, -1) and b at (0, 1), t = 0.5, the midpoint. A zero-length segment
            // gives a.
            val t = if (lengthSquared == 0.0) 0.0 else (-(x(a) * dx + y(a) * dy) / lengthSquared).coerceIn(0.0, 1.0)
            LatLngAlt.create(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude))
        }.minByOrNull { distanceToPoint(it).inMeters }?.let { ClosestPoint(it) }
    }

    /** Degrees, minutes and seconds with hemisphere letters, e.g. 54°11'24.5"N 16°10'20.3"E. */
    fun toGeographicCoordinateFormat(): String =
        "${dms(latitude, if (latitude >= 0) 'N' else 'S')} ${dms(longitude, if (longitude >= 0) 'E' else 'W')}"

    companion object {
        /**
         * The sum of the distances between consecutive points. Fewer than two points give zero.
         */
        fun calculateLength(points: List<LatLng>): Distance =
            points.zipWithNext { a, b -> a.distanceToPoint(b).inMeters }.sum().meters
    }
}

private fun dms(value: Double, hemisphere: Char): String {
    // Rounds to tenths of a second. For example, 54.19 gives 1,950,840 tenths, which is 54°, 11',
    // 24.0".
    val tenthsOfSecond = Math.round(abs(value) * 36_000)
    val degrees = tenthsOfSecond / 36_000
    val minutes = tenthsOfSecond % 36_000 / 600
    val seconds = tenthsOfSecond % 600 / 10.0
    // Locale.US keeps the decimal point a dot.
    return String.format(Locale.US, "%d°%02d'%04.1f\"%c", degrees, minutes, seconds, hemisphere)
}
