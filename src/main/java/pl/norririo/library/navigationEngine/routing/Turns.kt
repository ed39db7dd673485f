package pl.norririo.library.navigationEngine.routing

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Angles in degrees: a change of heading below [slightAngle] is no turn, from [turnAngle] it is a
 * plain turn and from [sharpAngle] a sharp one. Headings are taken over [bearingWindow] before and
 * after each point, and of turns closer than [minDistanceBetweenTurns] only the strongest is kept.
 */
data class TurnsConfiguration(
    val slightAngle: Double = 30.0,
    val turnAngle: Double = 60.0,
    val sharpAngle: Double = 120.0,
    val bearingWindow: Distance = 15.meters,
    val minDistanceBetweenTurns: Distance = 30.meters
)

/** The turns along [points], found from the change of heading at each point. */
fun NavigationType.generateTurns(points: List<LatLngAlt>, config: TurnsConfiguration): List<Landmark.Turn> {
    if (points.size < 3) return emptyList()
    val along = points.zipWithNext { a, b -> a.distanceToPoint(b).inMeters }.runningFold(0.0, Double::plus)
    val window = config.bearingWindow.inMeters
    val kept = mutableListOf<Pair<Int, Double>>()
    for (i in 1 until points.lastIndex) {
        val before = (i - 1 downTo 0).firstOrNull { along[i] - along[it] >= window } ?: 0
        val after = (i + 1..points.lastIndex).firstOrNull { along[it] - along[i] >= window } ?: points.lastIndex
        val angle = headingChange(bearing(points[before], points[i]), bearing(points[i], points[after]))
        if (abs(angle) < config.slightAngle) continue
        val last = kept.lastOrNull()
        if (last != null && along[i] - along[last.first] < config.minDistanceBetweenTurns.inMeters) {
            if (abs(angle) > abs(last.second)) kept[kept.lastIndex] = i to angle
        } else kept += i to angle
    }
    return kept.map { (i, angle) -> Landmark.Turn(points[i], turnType(angle, config)) }
}

private fun turnType(angle: Double, config: TurnsConfiguration): TurnType {
    val right = angle > 0
    return when {
        abs(angle) >= config.sharpAngle -> if (right) TurnType.TURN_SHARP_RIGHT else TurnType.TURN_SHARP_LEFT
        abs(angle) >= config.turnAngle -> if (right) TurnType.TURN_RIGHT else TurnType.TURN_LEFT
        else -> if (right) TurnType.TURN_SLIGHT_RIGHT else TurnType.TURN_SLIGHT_LEFT
    }
}

/** Initial great-circle bearing in degrees clockwise from north. */
internal fun bearing(from: LatLngAlt, to: LatLngAlt): Double {
    val lat1 = Math.toRadians(from.latitude)
    val lat2 = Math.toRadians(to.latitude)
    val dLng = Math.toRadians(to.longitude - from.longitude)
    val y = sin(dLng) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
    return Math.toDegrees(atan2(y, x))
}

/** From heading [a] to heading [b], in (-180, 180]: positive is to the right. */
private fun headingChange(a: Double, b: Double): Double {
    val d = ((b - a) % 360 + 360) % 360
    return if (d > 180) d - 360 else d
}
