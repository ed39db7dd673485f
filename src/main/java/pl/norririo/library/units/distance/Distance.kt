/*
 * A length stored in metres, with a kilometre view, a text form in kilometres and metres, and
 * builders from Double and Int values.
 */
package pl.norririo.library.units.distance

import kotlinx.serialization.Serializable
import kotlin.math.roundToLong

@Serializable
@JvmInline
value class Distance(val inMeters: Double) {
    val inKilometers: Double get() = inMeters / 1000

    /** "850 m" under a kilometre, else whole kilometres and the metres left, e.g. "12 km 340 m" or "3 km". */
    fun toStringKmMetres(): String {
        val meters = inMeters.roundToLong()
        val km = meters / 1000
        // For example, 12340.4 m rounds to 12340, which gives km 12 and rest 340.
        val rest = meters % 1000
        return when {
            // Under one kilometre, including exactly zero, which gives "0 m".
            km == 0L -> "$rest m"
            rest == 0L -> "$km km"
            else -> "$km km $rest m"
        }
    }
}

enum class DistanceUnit(val meters: Double) {
    METER(1.0),
    KILOMETER(1000.0)
}

/**
 * For example, 2.5 with KILOMETER gives Distance(2500.0).
 */
fun Double.toDistance(unit: DistanceUnit) = Distance(this * unit.meters)

val Double.meters get() = Distance(this)

val Int.meters get() = Distance(toDouble())
