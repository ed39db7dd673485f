/*
 * Shows the places list for the places feature: it loads places for a category passed in the
 * arguments or all places, then renders the view model's state into a recycler view. onViewCreated
 * sets up the list and row navigation. onViewStateRestored starts observing state, starts the
 * load, and wires the filter, search, map button and drawer. renderViewState then pushes each new
 * state into the list, the empty view and the map button. The view model belongs to the
 * feature_places graph's store rather than to this fragment.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentPlaceListBinding
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.list.PlaceListViewState
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

internal class PlaceListFragment : Fragment() {

    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView's inflater
     * and container are not used for inflation.
     */
    private val viewBinding by lazyFragment { FragmentPlaceListBinding.inflate(layoutInflater) }

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * A getter with no backing field, so appNavigation is read from the provider on every access.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    // View model scoped to the places navigation graph
    private val placeListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.apply {
            // PlaceDefaultItemCallback reports contents as never equal, so rows matched as the
            // same item are still rebound on every submit.
            initialize(
                PlaceViewHolderManager(),
                LinearLayoutManager(requireContext()),
                diffCallback = PlaceDefaultItemCallback()
            )

            // Only the clicked place's id is passed on, packed with putItemId into the bundle for
            // the detail screen.
            onRowClickedListener { place ->
                val bundle = Bundle().putItemId(place.id)

                findNavController().navigate(R.id.action_navPlaceListFragment_to_place_detail_feature, bundle)
            }

            // If initialize leaves the adapter null, no scroll-to-top observer is registered.
            adapter?.registerAdapterDataObserver(ScrollToTopAfterSubmitDataObserver(this))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LocationCacheLoader.loadIfNotCached()

        // Observation uses viewLifecycleOwner, so rendering stops when the view is destroyed and
        // starts again when a new view is created.
        placeListViewModel.stateData.observeStateSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )

        // Only a positive category id filters the list. For example, id 3 calls
        // loadByCategoryId(3), while id 0, a negative id or missing arguments call loadAll(). This
        // runs each time the view state is restored, so a recreated view loads again.
        arguments?.getCategoryId()?.takeIf { it > 0 }?.let(placeListViewModel::loadByCategoryId)
            ?: placeListViewModel.loadAll()

        viewBinding.filterView.filterView.setOnOpenFilterClick {
            findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
        }
        prepareBottomAppBar()

        // Binds the filter view to the view model's selectedCategories for the lifetime of this
        // view.
        ListFilterWidget(
            filterView = viewBinding.filterView.filterView,
            selectedCategories = placeListViewModel.selectedCategories
        ).startListening(viewLifecycleOwner)

        // Pushes the root down by the top system inset. The insets are returned unchanged, so they
        // are not consumed here.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.layoutParams = (viewBinding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
            }

            return@setOnApplyWindowInsetsListener insets
        }
    }

    private fun prepareBottomAppBar() {
        val searchItem = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
        // The search item's action view is assumed to be a SearchView; any other type fails this
        // cast. Query changes go to onQuery.
        val searchView = searchItem.actionView as SearchView

        SearchViewFacade(
            searchView = searchView,
            onQueryChanged = placeListViewModel::onQuery
        ).prepareSearchViewColor()

        viewBinding.fab.setOnClickListener {
            startMap()
        }

        // The drawer opens only if the context implements DrawerMenuView; otherwise the click does
        // nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true lets the search view expand. The view model is told as well, so later
            // states from renderViewState keep the fab hidden.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                viewBinding.fab.hide()
                placeListViewModel.hideMapButton()
                return true
            }

            // Collapsing reverses expansion: the fab shows again and the view model's map-button
            // flag is set back on.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewBinding.fab.show()
                placeListViewModel.showMapButton()
                return true
            }
        })
    }

    private fun startMap() {
        // The map gets the view model's currentModifiers, so it loads places under the same
        // filters as the list. dip(20) converts 20 dp to pixels.
        CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToRouteNetwork(dip(20), false),
            CumulativeMapLoadPolicy.Places(placeListViewModel.currentModifiers),
        ).let { navigation.openMap(it) }
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // A new list instance is submitted on each state. An empty result shows the emptyList view
        // in place of rows.
        val places = viewState.places.toMutableList()
        viewBinding.recyclerView.submitList(places)
        if (places.isEmpty()) viewBinding.emptyList.showView()
        else viewBinding.emptyList.hideView()

        // The fab's visibility follows the state's showMapButton, which the search expand and
        // collapse handlers change.
        viewBinding.fab.setVisibilityBoolean(viewState.showMapButton)
    }


}
