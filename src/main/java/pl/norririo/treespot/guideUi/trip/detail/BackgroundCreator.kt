package pl.norririo.treespot.guideUi.trip.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import pl.norririo.library.view_utils_library.dip

/**
 * The trip sheet's background: its top corners are round while it is collapsed and flatten down to
 * [expandedRadius] px as it is pulled up ([onNewOffset] gets the sheet's slide offset, 0 to 1).
 */
class BackgroundCreator(private val context: Context, private val expandedRadius: Int) {

    fun onNewOffset(offset: Float): Drawable {
        val collapsedRadius = context.dip(16).toFloat()
        val radius = collapsedRadius + (expandedRadius - collapsedRadius) * offset.coerceIn(0f, 1f)
        return GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }
}
