/*
 * A dot page indicator. create rebuilds the dots for a page count and selects the first. select
 * then makes the chosen dot opaque and sets the others to 0.3 alpha.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import pl.norririo.library.navigationViewLibrary.R

/** A row of dots, one per page; the selected one is opaque. */
class PageIndicatorView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun create(size: Int) {
        removeAllViews()
        // Eight dp in pixels, for example 16 px at density 2, with half that as the margin on each
        // side.
        val dot = (8 * resources.displayMetrics.density).toInt()
        repeat(size) {
            addView(ImageView(context).apply {
                setImageResource(R.drawable.ic_page_dot)
                layoutParams = LayoutParams(dot, dot).apply { setMargins(dot / 2, dot / 2, dot / 2, dot / 2) }
            })
        }
        select(0)
    }

    fun select(position: Int) {
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.3f
    }
}
