// Stand-in for the Mapbox SDK's map UI settings (not available here), kept in memory.
package com.mapbox.mapboxsdk.maps

class UiSettings {
    var isAttributionEnabled = true
    var isLogoEnabled = true
    var isCompassEnabled = true
    val logoMargins = IntArray(4)

    fun setLogoMargins(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(logoMargins)
    }
}
