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
        registry.consumeRestoredStateForKey(KEY)?.let { if (it.getBoolean(KEY)) show() }
        registry.registerSavedStateProvider(KEY) {
            bundleOf(KEY to (behavior.state != BottomSheetBehavior.STATE_HIDDEN))
        }
    }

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
