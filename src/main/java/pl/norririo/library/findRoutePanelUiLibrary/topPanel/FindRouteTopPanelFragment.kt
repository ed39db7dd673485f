/*
 * Connects the panel's views to the shared FindRouteTopPanelViewModel. When view state is
 * restored, it opens the view model, wires each click and search callback to a view-model action,
 * and collects viewStateFlow while the view lives. Each state is rendered into the labels and
 * buttons and passed to the host's markers and camera. Per-point states are keyed by the label
 * view ids.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.databinding.CustomFragmentFindRoutePannelBinding

/** The find-route panel over the map; the route points it collects go to the map and, once complete, to [port]. */
open class FindRouteTopPanelFragment : Fragment(R.layout.custom_fragment_find_route_pannel) {

    /**
     * Binds afresh on each access; works only while the view exists, as requireView throws
     * otherwise.
     */
    protected val binding: CustomFragmentFindRoutePannelBinding
        get() = CustomFragmentFindRoutePannelBinding.bind(requireView())

    /**
     * The activity must implement FindRoutePanelPort, or the cast fails on first use.
     */
    protected open val port: FindRoutePanelPort by ParentActivityDelegate()

    /**
     * Koin's sharedViewModel scopes it to the activity, so it outlives this fragment's view.
     */
    protected open val viewModel: FindRouteTopPanelViewModel by sharedViewModel()

    /**
     * Runs after each view creation, so a recreated view is wired again and viewModel.open is
     * called again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.open()
        with(binding) {
            // Each label's view id identifies its route point to the view model.
            listOf(findRouteStartLabel, findRouteAdditionalLabel1, findRouteAdditionalLabel2, findRouteEndLabel)
                .forEach { label -> label.onClick { viewModel.activate(label.id) } }
            // The start icon fills the start point with the user's own location.
            findRouteStartImage.onClick { viewModel.selectMyLocation(R.id.find_route_start_label) }
            findRouteAdditionalDelete1.onClick { viewModel.removePoint(R.id.find_route_additional_label_1) }
            findRouteAdditionalDelete2.onClick { viewModel.removePoint(R.id.find_route_additional_label_2) }
            findRouteAddPoint.onClick { viewModel.addPoint() }
            findRouteSwap.onClick { viewModel.swap() }
            findRouteStartButton.onClick { viewModel.ready() }
            findRouteOptions.onClick {
                // Must keep the order of names below; the dialog index picks the matching type.
                val types = listOf(NavigationTypes.bike, NavigationTypes.foot, NavigationTypes.car)
                val names = listOf(R.string.find_route_by_bike, R.string.find_route_on_foot, R.string.find_route_by_car).map(::getString)
                AlertDialog.Builder(requireContext())
                    .setItems(names.toTypedArray()) { _, which -> viewModel.changeNavigationType(types[which]) }
                    .show()
            }
            // Search text and picked results go straight to the view model.
            globalSearch.onQueryChanged = viewModel::query
            globalSearch.onResultSelected = viewModel::selectSearchResult
        }
        // Tied to the view lifecycle, so collecting stops when the view is destroyed and begins
        // again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewStateFlow.collect { state ->
                renderState(state)
                port.mapPort.findRouteMarkers.showMarkers(state.sketch)
                // The camera fits only the points that already have a position.
                port.mapPort.findRouteMapCamera.showPoints(state.sketch.mapNotNull { it.selectedResultPosition })
            }
        }
    }

    open fun renderState(searchViewsViewState: FindRouteTopPanelViewState) = with(binding) {
        val states = searchViewsViewState.statesMap
        listOf(findRouteStartLabel, findRouteAdditionalLabel1, findRouteAdditionalLabel2, findRouteEndLabel).forEach { label ->
            val state = states[label.id] ?: return@forEach
            label.setVisibilityBoolean(state.isVisible)
            label.text = when (val result = state.result) {
                SearchNavigationResult.Location.MyLocation -> getString(R.string.find_route_my_location)
                is SearchNavigationResult.CustomSearchResult -> result.name
                // No result clears the text, so the hint shows instead.
                null -> null
            }
            label.hint = getString(if (state.isActive) R.string.find_route_pick_point else R.string.find_route_choose_point)
        }
        val additional1 = states[R.id.find_route_additional_label_1]?.isVisible == true
        val additional2 = states[R.id.find_route_additional_label_2]?.isVisible == true
        findRouteAdditionalImage1.setVisibilityBoolean(additional1)
        findRouteAdditionalDelete1.setVisibilityBoolean(additional1)
        findRouteAdditionalImage2.setVisibilityBoolean(additional2)
        findRouteAdditionalDelete2.setVisibilityBoolean(additional2)
        // The add button hides once both additional rows are visible.
        findRouteAddPoint.setVisibilityBoolean(!(additional1 && additional2))
        findRouteStartButton.setVisibilityBoolean(searchViewsViewState.canBeStarted)
        // The search box shows only while some point is being chosen.
        globalSearch.setVisibilityBoolean(states.values.any { it.isActive })
        globalSearch.submitResults(searchViewsViewState.searchResults)
    }
}
