/*
 * Shows a route's height profile. draw turns the points into cumulative distance and altitude
 * pairs and requests a redraw; onDraw scales those pairs into the padded view area, fills the area
 * under the line, strokes the line and prints the highest and lowest altitude.
 */
package pl.norririo.library.elevationChartLibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import pl.norririo.library.latLngAlt.LatLngAlt
import java.util.Locale

/** The height profile of a route: altitude over the distance covered, with the lowest and highest altitude marked. */
open class ElevationChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Pixels per dp; line width, text size and margins are multiplied by it.
     */
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.rgb(46, 125, 50)
    }
    /**
     * The line's green with alpha 70, so the grid behind shows through the filled area.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(70, 46, 125, 50) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * density
        color = Color.DKGRAY
    }

    /** (metres from the start, altitude) of each point. */
    private var profile: List<Pair<Double, Double>> = emptyList()

    /**
     * Each point adds its distance from the previous point; three points 100 m apart give 0, 100
     * and 200 m.
     */
    fun draw(points: List<LatLngAlt>) {
        var covered = 0.0
        profile = points.mapIndexed { i, point ->
            if (i > 0) covered += points[i - 1].distanceToPoint(point).inMeters
            covered to point.altitude
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A line needs at least two points.
        if (profile.size < 2) return
        val minAlt = profile.minOf { it.second }
        val maxAlt = profile.maxOf { it.second }
        // When every point lies at the same place the length is 0, and nothing is drawn.
        val length = profile.last().first.takeIf { it > 0 } ?: return
        // The top and bottom margins leave room for the maximum label above and the minimum label
        // below.
        val top = textPaint.textSize + 4 * density
        val bottom = height - paddingBottom - textPaint.textSize - 4 * density
        val left = paddingLeft.toFloat()
        val width = (width - paddingLeft - paddingRight).toFloat()
        // A flat profile has range 0; using 1 avoids dividing by zero and draws the line along the
        // bottom.
        val altRange = (maxAlt - minAlt).takeIf { it > 0 } ?: 1.0
        // For example, with a length of 200 m and 400 px of width, 100 m maps to left plus 200 px.
        fun x(distance: Double) = left + (distance / length * width).toFloat()
        // Inverted, because canvas y grows downward: minAlt sits at bottom and maxAlt at top.
        fun y(altitude: Double) = bottom - ((altitude - minAlt) / altRange * (bottom - top)).toFloat()

        val line = Path().apply {
            profile.forEachIndexed { i, (d, a) -> if (i == 0) moveTo(x(d), y(a)) else lineTo(x(d), y(a)) }
        }
        // Copies the line and closes it down to the baseline, forming the filled area under the
        // profile.
        val area = Path(line).apply {
            lineTo(x(length), bottom)
            lineTo(left, bottom)
            close()
        }
        canvas.drawPath(area, fillPaint)
        canvas.drawPath(line, linePaint)
        // Rounded with Locale.US, for example 1234.6 becomes "1235 m".
        canvas.drawText(String.format(Locale.US, "%.0f m", maxAlt), left, textPaint.textSize, textPaint)
        canvas.drawText(String.format(Locale.US, "%.0f m", minAlt), left, height - paddingBottom - 2 * density, textPaint)
    }
}
