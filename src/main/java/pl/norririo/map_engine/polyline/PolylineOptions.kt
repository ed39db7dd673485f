/*
 * Mutable settings for a polyline. Points only grow through addPoints, which appends them in
 * order, and the points property is backed by the same list, so it reflects later additions.
 */
package pl.norririo.map_engine.polyline

import android.graphics.Color
import pl.norririo.library.latLngAlt.LatLng

class PolylineOptions {
    var type: PolylineType = PolylineType.Normal()
    var color: Int = Color.BLACK
    var width: Float = 1f
    var offset: Float = 0f

    private val mutablePoints = mutableListOf<LatLng>()
    val points: List<LatLng> get() = mutablePoints

    fun addPoints(points: List<LatLng>) {
        mutablePoints += points
    }
}
