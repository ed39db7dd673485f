/*
 * Clips the layout's canvas with its CuttableView before ConstraintLayout draws, so the area
 * inside the path stays unpainted.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CuttableConstraintLayout(
    context: Context?,
    attributeSet: AttributeSet?,
) : ConstraintLayout(
    context!!,
    attributeSet,
) {

    val cuttableView = CuttableView(this)

    override fun onDraw(canvas: Canvas) {
        // The clip must come before super.onDraw, or it would not affect what is drawn.
        cuttableView.cutPath(canvas)
        super.onDraw(canvas)
    }
}
