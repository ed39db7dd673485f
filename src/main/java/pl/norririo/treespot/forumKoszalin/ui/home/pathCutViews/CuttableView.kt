/*
 * Holds a path that is cut out of a view's canvas. The path is set directly or built from a
 * creator that receives the view's size.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.view.View

class CuttableView(
    val view: View,
) {

    private var path: Path? = null

    var pathCreator: ((Int, Int) -> Path)? = null
        set(value) {
            field = value
            if (value != null) {
                // Posting defers the build to the view's message queue, where layout has normally
                // given the view a size. Built at once, width and height could still be 0.
                view.post {
                    path = createPath(value)

                    view.invalidate()
                }
            }
        }

    fun setPathAndInvalidate(
        path: Path,
    ) {
        this.path = path
        view.invalidate()
    }

    private fun createPath(value: (Int, Int) -> Path): Path {
        return value(view.width, view.height)
    }

    fun cutPath(
        canvas: Canvas,
    ) {
        // In the layout editor preview, a default CutPath of the current size replaces any set
        // path.
        if (view.isInEditMode) {
            path = CutPath(
                width = view.width,
                height = view.height,
            )
        }

        path?.let {
            // DIFFERENCE removes the path's area from the drawable region.
            canvas.clipPath(
                it,
                Region.Op.DIFFERENCE,
            )
        }
    }
}
