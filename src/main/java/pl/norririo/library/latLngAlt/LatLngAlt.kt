/*
 * A LatLng with an altitude. create builds a private data class, so points compare by value, and
 * altitude defaults to 0.
 */
package pl.norririo.library.latLngAlt

interface LatLngAlt : LatLng {
    val altitude: Double

    companion object {
        fun create(latitude: Double, longitude: Double, altitude: Double = 0.0): LatLngAlt =
            Point(latitude, longitude, altitude)
    }

    private data class Point(
        override val latitude: Double,
        override val longitude: Double,
        override val altitude: Double
    ) : LatLngAlt
}
