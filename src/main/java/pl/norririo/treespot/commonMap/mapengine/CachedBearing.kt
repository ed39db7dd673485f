package pl.norririo.treespot.commonMap.mapengine

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Smooths compass bearings: the answer is the circular mean of the last readings, or null while
 * that mean has moved less than MIN_CHANGE degrees since the last answer, so the camera need not
 * turn.
 */
internal class CachedBearing {

    private val readings = ArrayDeque<Float>()
    private var lastBearing: Double? = null

    fun getBearing(bearing: Float): Double? {
        readings.addLast(bearing)
        if (readings.size > SIZE) readings.removeFirst()
        val x = readings.sumOf { cos(Math.toRadians(it.toDouble())) }
        val y = readings.sumOf { sin(Math.toRadians(it.toDouble())) }
        val mean = (Math.toDegrees(atan2(y, x)) + 360) % 360
        val last = lastBearing
        if (last != null && abs(((mean - last + 540) % 360) - 180) < MIN_CHANGE) return null
        lastBearing = mean
        return mean
    }

    private companion object {
        const val SIZE = 5
        const val MIN_CHANGE = 1.0
    }
}
