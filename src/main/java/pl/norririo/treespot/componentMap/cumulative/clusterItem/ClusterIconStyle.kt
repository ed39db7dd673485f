/*
 * Holds the colours and dp diameter for cluster badges; default is a 35 dp white circle with black
 * text and outline.
 */
package pl.norririo.treespot.componentMap.cumulative.clusterItem

import android.graphics.Color
import androidx.annotation.ColorInt

data class ClusterIconStyle(
    @ColorInt val backgroundColor: Int = Color.WHITE,
    @ColorInt val textColor: Int = Color.BLACK,
    @ColorInt val strokeColor: Int = Color.BLACK,
    val dpSize: Float = 35f
) {
    companion object {
        val default = ClusterIconStyle()
    }
}
