/*
 * Shows a global search bar over the map, kept clear of system window insets, and passes search
 * activity on to the hosting screen. Once view state is restored, insets, search wiring and
 * view-model effects are set up in that order. Typed queries go to the shared view model, and its
 * results are submitted back to the search view. Selections and removals go to the port. A
 * ClearSearch effect empties the view and reports a removal.
 */
package pl.norririo.treespot.componentMap.cumulative.welcomeScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.viewData.MapWelcomeViewEffect
import pl.norririo.treespot.componentMap.databinding.FragmentMapWelcomeScreenBinding

class MapWelcomeScreenFragment : Fragment(R.layout.fragment_map_welcome_screen) {

    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binder: FragmentMapWelcomeScreenBinding

    private val drawerMenuView: DrawerMenuView by ParentActivityDelegate()
    internal val port: MapWelcomeScreenPort by ParentActivityDelegate()
    private val marginPort: CumulativeMapTopMarginPort by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes this to the activity, so other fragments of that activity get
     * the same instance.
     */
    private val model: MapWelcomeScreenViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = FragmentMapWelcomeScreenBinding.inflate(layoutInflater)
        return binder.root
    }

    /**
     * Runs on each view creation, so collectors and observers are bound again to the new
     * viewLifecycleOwner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupInsets()
        setupSearch(binder.globalSearch)
        setupViewModel()
    }

    /**
     * Collection stops when the view is destroyed and is suspended below CREATED.
     */
    private fun setupViewModel() = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
        model.effectFlow.collect { viewEffect ->
            when (viewEffect) {
                // Clears the field and also tells the port, because clearView alone may not fire
                // onResultOrQueryRemoved.
                MapWelcomeViewEffect.ClearSearch -> {
                    binder.globalSearch.clearView()
                    port.onResultRemoved()
                }
            }
        }
    }

    private fun setupSearch(globalSearch: GlobalSearchView<*>) {
        globalSearch.findViewById<ImageView>(R.id.menu_view).onClick { drawerMenuView.openMenu() }

        with(globalSearch.findViewById<DefaultQueryView>(R.id.global_search_query)) {
            // Gives the query card no stroke and a 10dp radius and elevation.
            setStrokeWidth(dip(0))
            radius = dipF(10)
            cardElevation = dipF(10)
        }

        // Suspended while the view is not started, so queries are not looked up while it is
        // hidden.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            globalSearch.getQueryFlow().collect { query ->
                model.getResult(query).let(globalSearch::submitResults)
            }
        }

        globalSearch.onResultSelected = { port.onResultSelected(it) }
        globalSearch.onResultOrQueryRemoved = { port.onResultRemoved() }
    }

    override fun onDestroyView() {
        // Runs before super so that binder still points at the live view.
        binder.globalSearch.clearView()
        super.onDestroyView()
    }

    private fun setupInsets() {
        activityInsets.observeSkipNull(viewLifecycleOwner) {
            // Only left, right and top are set, and the bottom margin is left unchanged.
            binder.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                rightMargin = it.systemWindowInsetRight
                leftMargin = it.systemWindowInsetLeft
                topMargin = it.systemWindowInsetTop
            }
            // Tells the port the top of the free map area. For example, if dip(58) yields 116 and
            // the top inset is 24, the port receives 140.
            marginPort.topMarginChanged(dip(58) + it.systemWindowInsetTop)
        }
    }

}
