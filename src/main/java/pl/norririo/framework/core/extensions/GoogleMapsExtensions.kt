package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import pl.norririo.library.latLngAlt.LatLng

/** Starts turn-by-turn navigation to [destination] in Google Maps, or its web page when the app is missing. */
fun Context.startGoogleMapNavigation(destination: LatLng) {
    val position = "${destination.latitude},${destination.longitude}"
    val app = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$position")).setPackage("com.google.android.apps.maps")
    startActivity(
        if (app.resolveActivity(packageManager) != null) app
        else Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$position"))
    )
}
