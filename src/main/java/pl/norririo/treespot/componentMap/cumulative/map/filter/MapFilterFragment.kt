/*
 * Base fragment for a category filter screen: once view state is restored, it pads the view for
 * system insets, fills the category list from the subclass's loadCategories, and watches the list
 * for checkbox changes. Loading and change handling run in coroutines tied to the view lifecycle.
 * Every change recomputes whether all parents are checked, off the main thread, and swaps the
 * label and click action of the select/deselect button to match.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setBottomPadding
import pl.norririo.library.view_utils_library.setTopPadding
import pl.norririo.treespot.componentCategories.CategoryHierarchyList
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentMap.R

abstract class MapFilterFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {
    abstract val selectDeselectButton: TextView
    abstract val categoryHierarchyList: CategoryHierarchyList
    abstract fun clearFilters()
    abstract suspend fun loadCategories(): List<CategoryHierarchyViewParent>

    /**
     * Runs on every restore; setupCategories initializes the list with its holder manager before
     * setupClicks attaches the change listener.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupInsets()
        setupCategories()
        setupClicks()
    }

    private fun setupClicks() {
        categoryHierarchyList.setOnChangeListener { categoryList -> onParentListChanged(categoryList) }
    }

    /**
     * Only top-level parents' isChecked is tested: with three parents and one unchecked, the
     * button reads "select all" and picks every checkbox. Each call replaces the button's previous
     * click handler.
     */
    private fun onParentListChanged(categoryList: List<CategoryHierarchyViewParent>) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val allChecked = withContext(DispatcherProvider.default) {
                categoryList.all { it.isChecked }
            }
            if (!allChecked) {
                selectDeselectButton.setText(R.string.select_all)
                selectDeselectButton.onClick { categoryHierarchyList.pickCheckboxs() }
            } else {
                selectDeselectButton.setText(R.string.deselect_all)
                selectDeselectButton.onClick { categoryHierarchyList.clearCheckboxs() }
            }
        }
    }

    /**
     * The list must be initialized with the checkable holder manager before anything is rendered
     * into it; loading is cancelled along with the view lifecycle.
     */
    private fun setupCategories() {
        val checkableCategoryHierarchyViewHolderManager = CheckableCategoryHierarchyViewHolderManager(layoutInflater)
        categoryHierarchyList.initialize(checkableCategoryHierarchyViewHolderManager)
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val categories = loadCategories()
            renderCategories(categories)
        }
    }

    private fun setupInsets() {
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            val bottomInset = insets.systemWindowInsetBottom + dip(8)
            // Skipped if the view is already gone when insets arrive.
            view?.let {
                it.setTopPadding(insets.systemWindowInsetTop)
                it.setBottomPadding(bottomInset)
            }
        }
    }


    /**
     * onParentListChanged is called directly so the button matches the initial state without
     * waiting for a change event.
     */
    private fun renderCategories(categories: List<CategoryHierarchyViewParent>) {
        categoryHierarchyList.renderCategories(categories)
        categoryHierarchyList.expandAll()
        onParentListChanged(categories)
    }
}
