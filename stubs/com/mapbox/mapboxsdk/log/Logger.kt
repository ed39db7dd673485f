// Stand-in for the Mapbox SDK's logger (not available here): keeps the verbosity level.
package com.mapbox.mapboxsdk.log

object Logger {
    var level = 0
        private set

    @JvmStatic
    fun setVerbosity(level: Int) {
        this.level = level
    }
}
