/*
 * Checks the geometry and formatting helpers on the JVM: great-circle distance and trace length,
 * the nearest point on a polyline, degree-minute-second text, distance and duration text in
 * several languages, and a JSON round trip through LatLngAltSerializer. Each test builds its
 * points with LatLngAlt.create and compares the results against hand-worked figures within
 * tolerances.
 */
package pl.norririo.library

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.distance.toDistance
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.units.duration.extensions.toStringSecond
import pl.norririo.library.kotlinUtils.languages.Language
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class GeoUnitsTest {

    /**
     * Holder applies LatLngAltSerializer to each list element, so the round trip goes through the
     * annotation on a type argument.
     */
    @Serializable
    private class Holder(val points: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>)

    private val warsaw = LatLngAlt.create(52.2297, 21.0122)
    private val krakow = LatLngAlt.create(50.0647, 19.9450)

    @Test
    fun distanceAndLength() {
        /**
         * The distance between the two cities is about 252 km, allowed 1.5 km either way; the
         * distance from a point to itself must be zero.
         */
        assertEquals(252_000.0, warsaw.distanceToPoint(krakow).inMeters, 1_500.0)
        assertEquals(0.0, warsaw.distanceToPoint(warsaw).inMeters, 1e-6)
        val line = listOf(LatLngAlt.create(54.0, 16.0), LatLngAlt.create(54.001, 16.0), LatLngAlt.create(54.002, 16.0))
        /**
         * The three points are 0.001° of latitude apart, so two steps of about 111.2 m give 222.4
         * m; a single point gives a length of zero.
         */
        assertEquals(222.4, LatLng.calculateLength(line).inMeters, 0.5)
        assertEquals(0.0, LatLng.calculateLength(line.take(1)).inMeters, 0.0)
    }

    @Test
    fun closestPointLiesOnTheNearestSegment() {
        // The trace runs east along 54.0, then north along 16.01. The user is 0.0009° (about 100
        // m) north of the first segment but over 300 m west of the second, so the projection lands
        // at (54.0, 16.005). A point before the start clamps to trace[0], a one-point list returns
        // that point, and an empty list gives null.
        val trace = listOf(LatLngAlt.create(54.0, 16.0), LatLngAlt.create(54.0, 16.01), LatLngAlt.create(54.01, 16.01))
        val user = LatLngAlt.create(54.0009, 16.005)
        val closest = user.closestPointTo(trace)!!.point
        assertEquals(54.0, closest.latitude, 1e-7)
        assertEquals(16.005, closest.longitude, 1e-7)
        assertEquals(100.0, user.distanceToPoint(closest).inMeters, 0.5)
        assertEquals(trace[0], LatLngAlt.create(53.9, 15.9).closestPointTo(trace)!!.point)
        assertEquals(trace[1], user.closestPointTo(trace.subList(1, 2))!!.point)
        assertNull(user.closestPointTo(emptyList()))
    }

    @Test
    fun formatting() {
        // For 54.190139°, the fraction 0.190139 × 60 = 11.408 minutes, and 0.408 × 60 = 24.5
        // seconds; 16.172306° likewise gives 10 minutes 20.3 seconds. Negative values take S and W
        // instead of a minus sign.
        assertEquals("54°11'24.5\"N 16°10'20.3\"E", LatLngAlt.create(54.190139, 16.172306).toGeographicCoordinateFormat())
        assertEquals("0°30'00.0\"S 70°00'00.0\"W", LatLngAlt.create(-0.5, -70.0).toGeographicCoordinateFormat())
        // 849.6 m is rounded to 850 m, whole kilometres drop the metre part, and 12 340 m splits
        // into 12 km and 340 m.
        assertEquals("850 m", 849.6.meters.toStringKmMetres())
        assertEquals("3 km", 3.0.toDistance(DistanceUnit.KILOMETER).toStringKmMetres())
        assertEquals("12 km 340 m", 12_340.meters.toStringKmMetres())
        assertEquals("45 min", 45.minutes.toStringMinute())
        // toStringMinute drops the 20 seconds here, and drops the zero minutes of 180 minutes.
        assertEquals("2 h 5 min", (125.minutes + 20.seconds).toStringMinute())
        assertEquals("3 h", 180.minutes.toStringMinute())
        // toStringColon pads seconds to two digits, and pads minutes too once hours appear.
        assertEquals("4:05", 245.seconds.toStringColon())
        assertEquals("1:00:07", 3607.seconds.toStringColon())
        // toStringSecond skips zero parts and names its units by Language; a zero duration still
        // prints 0 s.
        assertEquals("2 godz. 30 s", (2.hours + 30.seconds).toStringSecond(Language.POLISH))
        assertEquals("15 Min.", 15.minutes.toStringSecond(Language.GERMAN))
        assertEquals("0 s", 0.seconds.toStringSecond(Language.ENGLISH))
    }

    @Test
    fun latLngAltSurvivesJson() {
        val json = Json.encodeToString(Holder.serializer(), Holder(listOf(LatLngAlt.create(54.1, 16.2, 31.5))))
        assertEquals(LatLngAlt.create(54.1, 16.2, 31.5), Json.decodeFromString(Holder.serializer(), json).points.single())
    }
}
