/*
 * Shows the point-of-interest category filter on the map, reusing MapFilterFragment's filter
 * behaviour with its own layout. Categories come from a view model shared with the host activity.
 * Clearing resets that view model and then refreshes the hierarchy list. The selected child
 * categories reach the port only when the system back press fires, after which the press is passed
 * on.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter.poi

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

class MapPoiFilterFragment :
    MapFilterFragment(R.layout.fragment_poi_map_category_filter) {
    /**
     * Resolved through ParentActivityDelegate; it receives the confirmed category selection.
     */
    private val port: MapPoiFilterPort by ParentActivityDelegate()
    private val poiFilterViewModel by sharedViewModel<MapPoiFilterViewModel>()

    /**
     * Looked up on every access, so reading it before the view exists or after it is destroyed
     * throws through requireView.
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
            // Removing itself before re-dispatching lets the back press reach the next handler
            // instead of landing here again in a loop.
            remove()
            requireActivity().onBackPressed()
        }
    }

    private fun setupClicks() {
        requireView().findViewById<ImageView>(R.id.back_button).onClick {
            // Leaves without calling onFilterConfirmed, so selections made here are not sent to
            // the port on this path.
            findNavController().popBackStack()
        }
    }

    override suspend fun loadCategories(): List<CategoryHierarchyViewParent> =
        poiFilterViewModel.getCategories()

    override fun clearFilters() {
        // The view model is cleared first so that the refresh redraws the list from the cleared
        // state.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            poiFilterViewModel.clearFilters()
            requireView().findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)
                .refresh()
        }
    }

    private fun onFilterConfirmed() {
        val categories: List<Category.Child> =
            requireView().findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)
                .gatherSelected()
        // If nothing is selected, an empty list is passed on as is.
        port.filterPois(categories)
    }
}
