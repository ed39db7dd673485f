/*
 * Shows the trip category filter on the map, reusing MapFilterFragment's filter behaviour with its
 * own layout. Categories are loaded from a view model shared with the host activity. Clearing
 * resets that view model before the hierarchy list is refreshed. The selected child categories go
 * to the port only when the system back press fires, and the press is then passed on to the
 * activity.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.trip

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentCategories.CategoryHierarchyList
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.filter.MapFilterFragment
import pl.norririo.treespot.guideCommon.category.Category

class MapTripFilterFragment :
    MapFilterFragment(R.layout.fragment_trip_map_category_filter) {
    /**
     * Resolved through ParentActivityDelegate; it is handed the confirmed category selection.
     */
    private val port: MapTripFilterPort by ParentActivityDelegate()
    private val tripFilterViewModel by sharedViewModel<MapTripFilterViewModel>()

    /**
     * Found on each access, so using it outside the view's lifetime throws through requireView.
     */
    override val categoryHierarchyList: CategoryHierarchyList get() =
        requireView().findViewById(R.id.map_modifiers_categories_hierarchy)

    override val selectDeselectButton: TextView get() =
        requireView().findViewById(R.id.select_deselect_all_button)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupClicks()
        // Back press applies the selected filters before leaving
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            onFilterConfirmed()
            // Without this removal, the onBackPressed call below would be dispatched to this same
            // callback again and loop.
            remove()
            requireActivity().onBackPressed()
        }
    }

    private fun setupClicks() {
        requireView().findViewById<ImageView>(R.id.back_button).onClick {
            // Pops the back stack without onFilterConfirmed, so this path discards the selection
            // instead of sending it to the port.
            findNavController().popBackStack()
        }
    }

    override suspend fun loadCategories(): List<CategoryHierarchyViewParent> =
        tripFilterViewModel.getCategories()

    override fun clearFilters() {
        // The refresh waits until the view model's clearFilters returns, so the list shows the
        // cleared state.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            tripFilterViewModel.clearFilters()
            requireView().findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)
                .refresh()
        }
    }

    private fun onFilterConfirmed() {
        val categories: List<Category.Child> =
            requireView().findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)
                .gatherSelected()
        // An empty selection is forwarded as an empty list.
        port.filterTrips(categories)
    }
}
