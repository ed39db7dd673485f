/*
 * Shows the routes the user saved, backed by a SavedTripsViewModel from the store of the
 * feature_saved_trips back stack entry. onViewCreated wires row taps, swipe-to-remove and search.
 * onViewStateRestored then starts observing the view state and loads with the search text
 * currently in the box. renderViewState copies each shown list into shownTrips, which the swipe
 * handler uses to map a row position back to a route. A tap opens a route according to its
 * identity: UUID routes open as saved trip details, Id routes open as guide trip details.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.savedTrips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentSavedTripsListBinding
import pl.norririo.treespot.forumKoszalin.ui.guide.savedTrips.list.SavedTripViewHolderManager
import pl.norririo.treespot.savedTrips.SavedRoutesViewState
import pl.norririo.treespot.savedTrips.SavedTripsViewModel

/** The routes the user saved: searched by name, removed by a swipe, opened on the map by a tap. */
internal class SavedTripsFragment : Fragment() {

    /**
     * The binding is created lazily for the fragment; onCreateView returns its root.
     */
    private val viewBinding by lazyFragment { FragmentSavedTripsListBinding.inflate(layoutInflater) }

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * Read on each use, so it always reflects the hosting activity's current navigation.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Requires feature_saved_trips to be on the back stack, since
     * NavController.getViewModelStoreOwner throws when that entry is missing.
     */
    private val viewModel by createViewModelLazy(
        SavedTripsViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_saved_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Mirrors the last list given to the RecyclerView, so swipe positions index the same routes
     * that are shown. It is empty until the first view state arrives.
     */
    private var shownTrips: List<RouteInformation> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The super result is ignored; the view always comes from the binding.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.apply {
            initialize(SavedTripViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener(::openTrip)
        }
        // Rows can be swiped left or right; drag directions are 0, so rows cannot be moved.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // A position outside shownTrips, such as NO_POSITION (-1), gives null, and nothing
                // is removed. The list shown changes only when the view model emits a new state.
                shownTrips.getOrNull(viewHolder.bindingAdapterPosition)?.let(viewModel::removeTrip)
            }
        }).attachToRecyclerView(viewBinding.recyclerView)

        viewBinding.bottomSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false on submit leaves the SearchView's default handling in place.
            // Filtering already happens as the text changes.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Every change of text, including clearing it, starts a new query.
                viewModel.queryTrips(newText)
                return true
            }
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Null states are skipped, so renderViewState always gets a value.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // This runs after the view state has been restored, so a search text kept across
        // recreation is used for the reload.
        viewModel.loadAll(viewBinding.bottomSearchView.query.toString())
    }

    /**
     * Covers both RouteIdentity cases; a new identity type would have to be added here.
     */
    private fun openTrip(trip: RouteInformation) = when (val identity = trip.identifier) {
        is RouteIdentity.UUID -> navigation.openSavedTripDetail(identity.value)
        is RouteIdentity.Id -> navigation.openTreespotTripDetail(identity.itemId)
    }

    private fun renderViewState(viewState: SavedRoutesViewState) {
        shownTrips = viewState.trips
        viewBinding.recyclerView.submitList(viewState.trips)
        viewBinding.savedTripsProgress.setVisibilityBoolean(viewState.showLoading)
        viewBinding.errorView.setVisibilityBoolean(viewState.showError)
        // The empty notice needs both a successful load and an empty list, so it stays hidden
        // while loading or on error.
        viewBinding.emptyList.setVisibilityBoolean(viewState.showSuccess && viewState.showEmpty)
    }
}
