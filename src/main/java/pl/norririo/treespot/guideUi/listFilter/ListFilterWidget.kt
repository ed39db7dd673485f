/*
 * Each time the LiveData emits, the filter view's selection is replaced with the names of the
 * chosen categories.
 */
package pl.norririo.treespot.guideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.treespot.commonUi.CollapsingFilterView
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers

/**
 * Keeps the filter bar naming the categories the list is narrowed to.
 */
class ListFilterWidget(
    private val filterView: CollapsingFilterView.FilterView,
    private val selectedCategories: LiveData<CategoriesModifiers>
) {
    /**
     * Nothing is shown until this runs. The observer follows the owner's lifecycle. A null value
     * gives an empty selection.
     */
    fun startListening(lifecycleOwner: LifecycleOwner) {
        selectedCategories.observe(lifecycleOwner) { modifiers ->
            filterView.setSelected(modifiers?.categories.orEmpty().map { it.name })
        }
    }
}
