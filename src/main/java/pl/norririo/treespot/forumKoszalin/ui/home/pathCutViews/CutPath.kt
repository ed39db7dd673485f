/*
 * Builds a closed outline along the bottom of a width by height area. It rises at the left, rounds
 * a corner, runs right at a height set by percent and curves down near the right edge, and
 * CuttableView clips it away.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews

import android.graphics.Path
import android.graphics.RectF

class CutPath(
    val width: Int,
    val height: Int,
    val percent: Float = 0f,
) : Path() {
    init {
        val tenPerc = percHeight(0.1f)
        val twoWidth = tenPerc * 2
        val ovalBottom = RectF(
            0f,
            height - twoWidth,
            twoWidth,
            1f * height,
        )
        // For a 300×100 area at percent 0, tenPerc is 10 and scale is 20. The line then ends at
        // (290, 70), and the top arc starts at -290° and sweeps -70°. At percent 1, scale is 0 and
        // the line runs at y=100.
        val scale = (1f - percent) * 20f
        val ovalTop = RectF(
            width - twoWidth,
            percHeight(0.7f + percent * 0.3f) - twoWidth,
            percWidth(1f),
            percHeight(0.7f + percent * 0.3f),
        )
        moveTo(0f, percHeight(1f))
        lineTo(0f, percHeight(0.9f))
        arcTo(
            ovalBottom,
            -180f,
            -90f,
            false,
        )
        lineTo(
            percWidth(1f) - tenPerc,
            percHeight(0.7f + percent * 0.3f),
        )
        arcTo(
            ovalTop,
            -270f - scale,
            -90f + scale,
            false,
        )
        lineTo(
            percWidth(1f),
            percHeight(1f),
        )
        lineTo(
            percWidth(0f),
            percHeight(1f),
        )
    }

    fun percHeight(
        perc: Float,
    ) = height * perc

    fun percWidth(
        perc: Float,
    ) = width * perc
}
