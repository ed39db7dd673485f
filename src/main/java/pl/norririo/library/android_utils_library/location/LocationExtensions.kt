package pl.norririo.library.android_utils_library.location

import android.location.Location
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

fun Location.toLatLngAlt(): LatLngAlt = LatLngAlt.create(latitude, longitude, altitude)

fun LocationState.Success.toLatLng(): LatLng = location.toLatLngAlt()

/** The position of a found location; null for any other state. */
fun LocationState?.toLatLngAlt(): LatLngAlt? = (this as? LocationState.Success)?.location?.toLatLngAlt()
