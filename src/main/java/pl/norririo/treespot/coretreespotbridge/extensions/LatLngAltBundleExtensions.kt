/*
 * Stores a LatLngAlt in a Bundle as a three-double array, holding latitude, longitude and
 * altitude, under one fixed key.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import pl.norririo.library.latLngAlt.LatLngAlt

private const val LAT_LNG_ALT_KEY = "LAT_LNG_ALT_KEY"

fun Bundle.putLatLngAlt(latLngAlt: LatLngAlt): Bundle = apply {
    putDoubleArray(LAT_LNG_ALT_KEY, doubleArrayOf(latLngAlt.latitude, latLngAlt.longitude, latLngAlt.altitude))
}

/**
 * Returns null when no array is stored under the key.
 */
fun Bundle.getLatLngAlt(): LatLngAlt? = getDoubleArray(LAT_LNG_ALT_KEY)?.let { LatLngAlt.create(it[0], it[1], it[2]) }
