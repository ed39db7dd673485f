package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Only moves up from hidden or collapsed; a sheet already half or fully expanded keeps its state.
 */
fun BottomSheetBehavior<*>.toHalfExpandedIfHiddenOrCollapsed() {
    if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
        state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }
}

val OPEN_NAVIGATION_KEY: String = "open_navigation"

/**
 * A missing key reads as false, since getBoolean defaults to false when the key is absent.
 */
fun Bundle.getOpenNavigation(): Boolean? =
    getBoolean(OPEN_NAVIGATION_KEY)

/**
 * Returns the same bundle so calls can be chained.
 */
fun Bundle.putOpenNavigation(openNavigation: Boolean): Bundle {
    putBoolean(OPEN_NAVIGATION_KEY, openNavigation)
    return this
}
