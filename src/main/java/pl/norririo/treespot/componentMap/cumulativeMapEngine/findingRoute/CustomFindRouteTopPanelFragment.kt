/*
 * Adapts the shared find-route top panel to this map screen. When the view state is restored, it
 * styles the four label cards, sends menu-button clicks to the drawer, hides the start button and
 * starts following window insets. Each insets change sets the panel's top margin and reports the
 * panel's extra height through topMarginPort. Each rendered state may start navigation, and then
 * sets the point letter images according to how many fields are visible. Both drawerMenuView and
 * topMarginPort are obtained through ParentActivityDelegate.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.updateLayoutParams

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setImageResource
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort

class CustomFindRouteTopPanelFragment : FindRouteTopPanelFragment() {

    private val drawerMenuView: DrawerMenuView by ParentActivityDelegate()
    private val topMarginPort: CumulativeMapTopMarginPort by ParentActivityDelegate()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The insets observer is tied to viewLifecycleOwner, so it stops receiving updates when
        // the fragment's view is destroyed.
        setupInsets()

        listOf(
            binding.findRouteStartLabel,
            binding.findRouteAdditionalLabel1,
            binding.findRouteAdditionalLabel2,
            binding.findRouteEndLabel
        ).forEach {
            // Every label card gets the same flat look: a 1dp black stroke, no elevation and 8dp
            // corners.
            it.strokeWidth = dip(1)
            it.strokeColor = Color.BLACK
            it.cardElevation = 0F
            it.radius = dipF(8)
        }

        requireView().findViewById<ImageView>(R.id.menu_button).onClick {
            drawerMenuView.openMenu()
        }
        binding.findRouteStartButton.hideView()
    }

    override fun renderState(searchViewsViewState: FindRouteTopPanelViewState) {
        super.renderState(searchViewsViewState)

        // For example, if the start field, one additional field and the end field are visible, the
        // count is 3.
        val visibleViewsCount = searchViewsViewState.statesMap.values.count { it.isVisible }

        // This runs on every render and before the images change, so navigation can start again
        // whenever a new state reports canBeStarted.
        tryToStartRouteFinding(searchViewsViewState)

        // Letters follow the visible order. With 3 visible fields, both additional images get B
        // because only one of them is shown. Counts other than 2, 3 or 4 leave the images
        // unchanged.
        when (visibleViewsCount) {
            2 -> {
                requireView().findViewById<ImageView>(R.id.find_route_end_image).setImageResource(R.drawable.point_b)
            }

            3 -> {
                requireView().findViewById<ImageView>(R.id.find_route_end_image).setImageResource(R.drawable.point_c)
                requireView().findViewById<ImageView>(R.id.find_route_additional_image_1).setImageResource(R.drawable.point_b)
                requireView().findViewById<ImageView>(R.id.find_route_additional_image_2).setImageResource(R.drawable.point_b)
            }

            4 -> {
                requireView().findViewById<ImageView>(R.id.find_route_additional_image_1).setImageResource(R.drawable.point_b)
                requireView().findViewById<ImageView>(R.id.find_route_additional_image_2).setImageResource(R.drawable.point_c)
                requireView().findViewById<ImageView>(R.id.find_route_end_image).setImageResource(R.drawable.point_d)
            }
        }
    }

    private fun tryToStartRouteFinding(searchViewsViewState: FindRouteTopPanelViewState) {
        if (!searchViewsViewState.canBeStarted) return

        try {
            val specification = searchViewsViewState.createSpecification(
                start = R.id.find_route_start_label,
                end = R.id.find_route_end_label
            )
            // port is inherited from FindRouteTopPanelFragment.
            port.startNavigation(specification)
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }

    }

    private fun setupInsets() {
        getActivityInsets().observe(viewLifecycleOwner) {
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // This pushes the panel below the top system inset, for example the status bar.
                topMargin = it.systemWindowInsetTop
            }
            // The reported value adds 140dp for the panel body: a 48px inset at density 2 gives 48
            // + 280 = 328px.
            topMarginPort.topMarginChanged(it.systemWindowInsetTop + dip(140))
        }
    }
}
