/*
 * Edits the trip list's filters in the TripListViewModel shared through the feature_trips store.
 * When the view is created, it seeds a length picker and a duration picker from the current Length
 * and Duration modifiers, and checks categories from the current selection once they load. Confirm
 * turns each picker that cuts something off into a Length (km to metres) or Duration modifier,
 * keeps any Near modifier, and passes these with the checked categories to filter before
 * navigating up. Clear only resets the pickers and boxes.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.modifiers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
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
import pl.norririo.treespot.forumKoszalin.databinding.FragmentTripModifiersBinding
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker

/**
 * The filter of the trip list: the list's view model narrows to the checked trip categories and
 * to the chosen ranges of length and duration.
 */
class TripModifiersFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentTripModifiersBinding.inflate(layoutInflater) }

    /**
     * Requires feature_trips to be on the back stack, or NavController.getViewModelStoreOwner
     * throws.
     */
    private val tripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        viewBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A snapshot taken at view creation; confirm reads its Near modifiers from it.
        val current = tripListViewModel.currentModifiers
        with(viewBinding) {
            tripModifiersSortLayout.hideView()
            val length = current.filterIsInstance<ItemModifier.Length>().firstOrNull()
            // Metres are divided into kilometres for the picker. For example, Length(5000, 20000)
            // gives 5.0 to 20.0. Without a Length modifier the picker spans 0 to MAX_KM.
            tripRangePicker.prepare(tripRangePickerLabel, R.string.trip_filter_length, MAX_KM, length?.let { it.minMeters / 1000 to it.maxMeters / 1000 })
            val duration = current.filterIsInstance<ItemModifier.Duration>().firstOrNull()
            // Duration is passed in minutes unchanged; without it the picker spans 0 to
            // MAX_MINUTES.
            tripDurationPicker.prepare(tripDurationPickerLabel, R.string.trip_filter_duration, MAX_MINUTES, duration?.let { it.minMinutes to it.maxMinutes })
            tripCategoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
            tripModifiersClearButton.onClick {
                tripCategoriesLayout.clearCheckboxs()
                // Resetting to the full span makes range() return null, so confirm then adds no
                // length or duration modifier.
                tripRangePicker.values = listOf(0f, MAX_KM)
                tripDurationPicker.values = listOf(0f, MAX_MINUTES)
            }
            tripModifiersConfirm.onClick {
                // Pickers whose range() is null are dropped. For example, length 5 to 20 km
                // becomes Length(5000.0, 20000.0).
                val ranges = listOfNotNull(
                    tripRangePicker.range()?.let { (min, max) -> ItemModifier.Length(min * 1000, max * 1000) },
                    tripDurationPicker.range()?.let { (min, max) -> ItemModifier.Duration(min, max) },
                )
                // Near modifiers from the snapshot are appended, so a list opened for a position
                // keeps that modifier after filtering.
                tripListViewModel.filter(tripCategoriesLayout.gatherSelected(), ranges + current.filterIsInstance<ItemModifier.Near>())
                findNavController().navigateUp()
            }
        }
        // Categories load in a coroutine after the pickers are set up, so the checkboxes fill in
        // later than the rest of the screen.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val root = tripListViewModel.getCategories()
            val selected = tripListViewModel.selectedCategories.value?.categories.orEmpty().map { it.id }
            val categories = CategoryHierarchyViewParent.from(root, root.childCategories).onEach { parent ->
                parent.isChecked = parent.parentCategory.id in selected
                parent.childList.forEach { it.isChecked = it.child.id in selected }
                // Same rule as for places: a parent with children shows checked only when all of
                // its children are checked.
                if (parent.childList.isNotEmpty()) parent.isChecked = parent.childList.all { it.isChecked }
            }
            viewBinding.tripCategoriesLayout.renderCategories(categories)
            viewBinding.tripCategoriesLayout.expandAll()
        }
    }

    /**
     * Configures a picker from 0 to max in steps of 1. Its start values come from range, with the
     * upper value clamped to max, or the full span when range is null. For example, with max 50
     * and range 10 to 80 the thumbs are set to 10 and 50.
     */
    private fun ProgressRangePicker.prepare(label: TextView, @StringRes text: Int, max: Float, range: Pair<Double, Double>?) {
        valueFrom = 0f
        valueTo = max
        stepSize = 1f
        values = listOf(range?.first?.toFloat() ?: 0f, range?.second?.toFloat()?.coerceAtMost(max) ?: max)
        // The label shows the upper value as max followed by "+" when the thumb sits at the end.
        // For example, 10 and 50 give the arguments 10 and "50+".
        val showRange = { label.text = getString(text, values[0].toInt(), if (values[1] < max) "${values[1].toInt()}" else "${max.toInt()}+") }
        // The listener is added after values are set, and showRange is called once directly so the
        // label starts out correct.
        addOnChangeListener { _, _, _ -> showRange() }
        showRange()
    }

    /**
     * The chosen range, open above when the upper thumb is at the end; null when nothing is cut off.
     */
    private fun ProgressRangePicker.range(): Pair<Double, Double>? {
        // Expects exactly two thumb values: lower first, then upper.
        val (min, max) = values.map { it.toDouble() }
        // Both thumbs at the ends, such as 0 and 50 km, mean no filter.
        if (min <= valueFrom && max >= valueTo) return null
        // For example, 0 and 20 give (0.0, 20.0), while 10 and the end give (10.0,
        // Double.MAX_VALUE).
        return min to if (max >= valueTo) Double.MAX_VALUE else max
    }

    private companion object {
        /**
         * Upper end of the length picker, in kilometres; a length at or above it counts as
         * open-ended.
         */
        const val MAX_KM = 50f
        /**
         * Upper end of the duration picker, in minutes; a duration at or above it counts as
         * open-ended.
         */
        const val MAX_MINUTES = 300f
    }
}
