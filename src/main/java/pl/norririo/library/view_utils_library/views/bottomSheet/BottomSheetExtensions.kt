/*
 * Shortcuts that set the state of a BottomSheetBehavior; toCollapsedIfHidden reopens a hidden
 * sheet in the collapsed state and leaves any other state alone.
 */
package pl.norririo.library.view_utils_library.views.bottomSheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.hideSheet() {
    state = BottomSheetBehavior.STATE_HIDDEN
}

fun BottomSheetBehavior<*>.collapseSheet() {
    state = BottomSheetBehavior.STATE_COLLAPSED
}

fun BottomSheetBehavior<*>.toCollapsedIfHidden() {
    if (state == BottomSheetBehavior.STATE_HIDDEN) collapseSheet()
}
