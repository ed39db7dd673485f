/*
 * Wraps a BottomSheetBehavior that starts hidden, and show and hide move it only between collapsed
 * and hidden. setup reads back whether the sheet was showing and registers a provider that saves
 * it again. A registry refuses a second provider under the same key, so setup can run only once
 * per registry.
 */
package pl.norririo.componentMainMap.features.map

import android.view.View
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The route sheet under the map; whether it shows survives the activity's recreation. */
class MainMapBottomSheet(view: View) {
    private val behavior = BottomSheetBehavior.from(view).apply {
        isHideable = true
        state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setup(registry: SavedStateRegistry) {
        // The saved flag is true whenever the sheet was in any state but hidden, and it is
        // restored as collapsed.
        registry.consumeRestoredStateForKey(KEY)?.let { if (it.getBoolean(KEY)) show() }
        registry.registerSavedStateProvider(KEY) {
            bundleOf(KEY to (behavior.state != BottomSheetBehavior.STATE_HIDDEN))
        }
    }

    /** [action] runs when the user swipes the sheet away (not when the code hides it). */
    fun onHiddenByUser(action: () -> Unit) = behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        // Remembers whether the last non-settling state was a drag.
        private var dragged = false

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN && dragged) action()
            // Settling leaves the flag alone, so a drag that settles into hidden still counts. For
            // example, DRAGGING sets it, SETTLING keeps it, HIDDEN runs the action and clears it,
            // while a hide from code never sets it.
            if (newState != BottomSheetBehavior.STATE_SETTLING) dragged = newState == BottomSheetBehavior.STATE_DRAGGING
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    })

    fun show() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hide() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private companion object {
        const val KEY = "main_map_bottom_sheet"
    }
}
