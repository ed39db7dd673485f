/*
 * Speed stored in metres per second; the factor 3.6 converts to and from km/h, so 36 km/h is 10
 * m/s.
 */
package pl.norririo.library.units.speed

@JvmInline
value class Speed(val inMetersPerSecond: Double) {
    val inKilometersPerHour: Double get() = inMetersPerSecond * 3.6
}

val Double.kilometersPerHour get() = Speed(this / 3.6)
