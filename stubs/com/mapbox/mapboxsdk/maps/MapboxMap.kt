// Stand-in for the Mapbox SDK's map (not available here): only its UI settings, kept in memory.
package com.mapbox.mapboxsdk.maps

class MapboxMap {
    val uiSettings = UiSettings()
}
