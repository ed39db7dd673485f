/*
 * Turns a ScrollView's vertical scroll into a 0 to 1 fraction and passes it to animateByPercent on
 * each scroll change.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews

import android.view.ViewTreeObserver
import android.widget.ScrollView

abstract class PercentScrollListener(
    val scrollView: ScrollView?,
    val offset: Float,
    val max: Int,
) : ViewTreeObserver.OnScrollChangedListener {

    abstract fun animateByPercent(
        percent: Float,
    )

    override fun onScrollChanged() {
        scrollView?.let {
            val scrollY = it.scrollY
            val percent = calcPerc(scrollY, max)
            animateByPercent(
                percent.coerceIn(
                    0f,
                    1f,
                )
            )
        }
    }

    private fun calcPerc(
        scrollY: Int,
        max: Int,
    ): Float {
        // With offset 100 and max 400, scrollY 300 gives 200/400 = 0.5. scrollY 50 gives a
        // negative value, which onScrollChanged raises to 0.
        val yCorected = scrollY - offset
        val percent = yCorected / max
        return if (percent > 1f) 1f else percent
    }
}
