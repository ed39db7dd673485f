/*
 * Lets the user choose categories to filter the place list. It takes PlaceListViewModel from the
 * view model store of the feature_places back stack entry, so it shares the view model with the
 * list and a confirmed selection reaches that list. Once the view exists, it loads the category
 * tree, checks the boxes of the currently selected categories and shows them all expanded. Clear
 * only unchecks the boxes. Nothing is applied until confirm passes the gathered selection to
 * filterByCategories and navigates back.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.modifiers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentPlaceModifiersBinding
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel

/**
 * The category filter of the place list: the list's view model narrows to the checked categories.
 */
class PlaceModifiersFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentPlaceModifiersBinding.inflate(layoutInflater) }

    /**
     * Requires feature_places to be on the back stack: NavController.getViewModelStoreOwner throws
     * when no such entry exists.
     */
    private val placeListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        viewBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sort section of this shared layout is hidden; this screen only filters.
        viewBinding.placeModifiersSortLayout.hideView()
        viewBinding.categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val root = placeListViewModel.getCategories()
            // Ids of the categories already applied to the list; empty when nothing is selected
            // yet.
            val selected = placeListViewModel.selectedCategories.value?.categories.orEmpty().map { it.id }
            val categories = CategoryHierarchyViewParent.from(root, root.childCategories).onEach { parent ->
                parent.isChecked = parent.parentCategory.id in selected
                // Children are checked by their own membership in the selection.
                parent.childList.forEach { it.isChecked = it.child.id in selected }
                // A parent with children counts as checked only when all of its children are
                // checked. For example, a selected parent with two children, one not selected,
                // shows unchecked. A parent without children keeps its own membership.
                if (parent.childList.isNotEmpty()) parent.isChecked = parent.childList.all { it.isChecked }
            }
            viewBinding.categoriesLayout.renderCategories(categories)
            viewBinding.categoriesLayout.expandAll()
        }
        // Unchecks the boxes without touching the view model; the list changes only on confirm.
        viewBinding.placeModifiersClearButton.onClick { viewBinding.categoriesLayout.clearCheckboxs() }
        viewBinding.modifiersConfirm.onClick {
            // The view model receives the gathered selection before the screen is popped, so the
            // list already has the new filter when it becomes visible again.
            placeListViewModel.filterByCategories(viewBinding.categoriesLayout.gatherSelected())
            findNavController().navigateUp()
        }
    }
}
