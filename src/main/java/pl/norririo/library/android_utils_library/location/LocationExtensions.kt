/*
 * Converts Android and Google Maps positions, and found location states, into the app's LatLngAlt
 * and LatLng types. Each conversion goes through LatLngAlt.create, and a LatLngAlt can be returned
 * wherever a LatLng is asked for.
 */
package pl.norririo.library.android_utils_library.location

import android.location.Location
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import com.google.android.gms.maps.model.LatLng as GoogleLatLng

/**
 * Keeps the altitude the Location reports.
 */
fun Location.toLatLngAlt(): LatLngAlt = LatLngAlt.create(latitude, longitude, altitude)

/**
 * Same conversion as above, returned as a LatLng.
 */
fun LocationState.Success.toLatLng(): LatLng = location.toLatLngAlt()

/** The position of a found location; null for any other state. */
fun LocationState?.toLatLngAlt(): LatLngAlt? = (this as? LocationState.Success)?.location?.toLatLngAlt()

/**
 * A Google Maps LatLng has no altitude, so only latitude and longitude are passed on.
 */
fun GoogleLatLng.toLatLngAlt(): LatLngAlt = LatLngAlt.create(latitude, longitude)

fun GoogleLatLng.toLatLng(): LatLng = toLatLngAlt()
