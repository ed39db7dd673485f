/*
 * Shows the guide's trips from a TripListViewModel in the store of the feature_trips back stack
 * entry; TripModifiersFragment uses the same store. On first creation it loads all trips and sets
 * the starting modifiers: a Near modifier when the arguments carry a position, otherwise the
 * default modifiers. On recreation it keeps the view model's state instead. onViewStateRestored
 * starts observing the state, binds the filter widget and hooks up the buttons. Row taps open a
 * trip through openTreespotTripDetail.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentTripListBinding
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideModel.trip.list.TripListViewState
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.trip.list.TripViewHolderManager
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

/**
 * The trips of the guide, narrowed by the trip modifiers screen and, when opened with a position
 * (trips nearby), ordered by distance from it; a row opens its trip on the main map.
 */
class TripListFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentTripListBinding.inflate(layoutInflater) }

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Requires feature_trips to be on the back stack, or NavController.getViewModelStoreOwner
     * throws. Because it shares this store, filters confirmed in TripModifiersFragment apply to
     * this list.
     */
    private val tripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, so a restored fragment does not reset filters the user already
        // chose.
        if (savedInstanceState == null) {
            tripListViewModel.loadAll()
            // With a position argument, the list is filtered by no categories plus Near(latitude,
            // longitude). Without one, initDefaultModifiers is called.
            arguments?.getLatLngAlt()
                ?.let { tripListViewModel.filter(emptyList(), listOf(ItemModifier.Near(it.latitude, it.longitude))) }
                ?: tripListViewModel.initDefaultModifiers()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        viewBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.apply {
            // The third argument is null and the diff callback is NamedItemCallback.
            initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()), null, NamedItemCallback())
            onRowClickedListener { navigation.openTreespotTripDetail(it.id) }
            // Registered on the adapter set up by initialize; if there is no adapter, nothing is
            // registered.
            adapter?.registerAdapterDataObserver(ScrollToTopAfterSubmitDataObserver(this))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Starts loading the location cache only when it is not cached yet.
        LocationCacheLoader.loadIfNotCached()
        tripListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)
        viewBinding.filterView.filterView.setOnOpenFilterClick {
            // Opens the modifiers screen through the nav action; it edits the same view model.
            findNavController().navigate(R.id.action_tripListFragment_to_tripModifiersFragment)
        }
        // Shows the view model's selected categories in the filter view for as long as the view
        // lifecycle lasts.
        ListFilterWidget(
            filterView = viewBinding.filterView.filterView,
            selectedCategories = tripListViewModel.selectedCategories
        ).startListening(viewLifecycleOwner)
        viewBinding.openMap.setOnClickListener {
            // currentModifiers is read at tap time, so the map loads trips with the same modifiers
            // as the list.
            navigation.openMap(
                CumulativeMapPolicy(
                    CumulativeMapAnimatePolicy.ToRouteNetwork(dip(20), false),
                    CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers),
                )
            )
        }
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: TripListViewState) {
        // A fresh mutable copy is submitted on each render, never the state's own list instance.
        viewBinding.recyclerView.submitList(viewState.trips.toMutableList())
        // The empty notice is hidden while loading, even if the trip list is empty.
        viewBinding.emptyList.setVisibilityBoolean(viewState.showEmpty && !viewState.showLoading)
        // The map button appears only when the state asks for it.
        viewBinding.openMap.setVisibilityBoolean(viewState.showMapButton)
    }
}
