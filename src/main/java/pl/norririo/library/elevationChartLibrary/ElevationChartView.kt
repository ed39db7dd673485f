package pl.norririo.library.elevationChartLibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import pl.norririo.library.latLngAlt.LatLngAlt

/** The altitude profile of a route: altitude over the distance covered, scaled to the view. */
class ElevationChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var profile: List<Pair<Double, Double>> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.rgb(0x2E, 0x7D, 0x32)
    }

    fun draw(points: List<LatLngAlt>) {
        var along = 0.0
        profile = points.mapIndexed { i, point ->
            if (i > 0) along += points[i - 1].distanceToPoint(point).inMeters
            along to point.altitude
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (profile.size < 2) return
        val length = profile.last().first.takeIf { it > 0 } ?: return
        val low = profile.minOf { it.second }
        val range = (profile.maxOf { it.second } - low).takeIf { it > 0 } ?: 1.0
        val path = Path()
        profile.forEachIndexed { i, (x, altitude) ->
            val px = (x / length * width).toFloat()
            val py = (height - (altitude - low) / range * height).toFloat()
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        canvas.drawPath(path, paint)
    }
}
