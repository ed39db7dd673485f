/*
 * Derives route figures from a list of points at a chosen travel speed.
 */
package pl.norririo.treespot.savedTripsRepository.model

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.speed.Speed
import routing.response.AttributesDTO
import kotlin.time.Duration.Companion.seconds

/** A route's figures from its points: length, the time it takes at [Speed], total climb and drop. */
class RouteAttributesCalculator {

    fun calculate(allPoints: List<LatLngAlt>, travelSpeed: Speed): AttributesDTO {
        val distance = LatLng.calculateLength(allPoints)
        // Altitude change for each consecutive pair of points. With fewer than two points there
        // are no pairs, so climb and drop are both 0.
        val climbs = allPoints.zipWithNext { a, b -> b.altitude - a.altitude }
        return AttributesDTO(
            distance = distance,
            duration = (distance.inMeters / travelSpeed.inMetersPerSecond).seconds,
            ascend = climbs.filter { it > 0 }.sum().meters,
            descend = (-climbs.filter { it < 0 }.sum()).meters
        )
    }
}
