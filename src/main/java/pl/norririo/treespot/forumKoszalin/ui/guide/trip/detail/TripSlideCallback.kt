/*
 * Bottom sheet callback that keeps the sliding frame's background in step with the drag and
 * reports each state change except settling and dragging.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideUi.trip.detail.BackgroundCreator

/**
 * Redraws the sliding view's background from the sheet offset and forwards settled states to
 * settledStateListener.
 */
internal class TripSlideCallback(
    rootView: ViewGroup,
    private val backgroundCreator: BackgroundCreator,
    private val settledStateListener: (newState: Int) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Looked up once at construction, so rootView must already hold a FrameLayout with this id, or
     * building the callback fails.
     */
    private val sliding: FrameLayout = rootView.findViewById(R.id.sliding)

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The offset runs from 1 when expanded through 0 when collapsed to -1 when hidden, and
        // each event installs a freshly created background.
        sliding.background = backgroundCreator.onNewOffset(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Transient states are not reported to the listener
        when (newState) {
            BottomSheetBehavior.STATE_SETTLING -> {

            }

            BottomSheetBehavior.STATE_DRAGGING -> {

            }

            // Hidden gets the same treatment as the else branch and still reaches the listener.
            BottomSheetBehavior.STATE_HIDDEN -> {
                settledStateListener(newState)
            }

            else -> {
                settledStateListener(newState)
            }
        }
    }
}
