/*
 * Tints a bottom app bar with the theme's colorPrimary.
 */
package pl.norririo.treespot.commonUi

import android.content.res.ColorStateList
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.library.view_utils_library.loadColorAttr

fun BottomAppBar.prepareColor() {
    // Single-colour tint resolved from the current theme.
    backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorPrimary))
}
