/*
 * Shows the user's favourite places and favourite trips as two lists, with a pair of tabs
 * switching between them. onViewCreated wires up the lists, the bottom bar, the map icon and the
 * tab listener. It then launches one coroutine in the view's lifecycle scope. That coroutine reads
 * the favourite item ids on the IO dispatcher, builds one item query per category type limited to
 * those ids, and fetches places and trips through their repositories. Finally it submits both
 * lists and hides the progress view. Place rows navigate inside the fragment's own nav graph,
 * while trip rows and the map icon go through the app navigation of the hosting activity.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentFavouritesBinding
import pl.norririo.treespot.forumKoszalin.ui.guide.place.list.PlaceDefaultItemCallback
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.guideUi.trip.list.TripViewHolderManager
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

/**
 * The places and trips marked as favourites (the favourite table), one tab each.
 */
class FavouritesFragment : Fragment() {

    private val placeRepository: PlaceRepository by inject()
    private val tripRepository: TripRepository by inject()
    /**
     * Only read inside click listeners, so it is resolved when a row or the map icon is tapped,
     * not during setup.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()
    /**
     * Set in onCreateView and used afterwards by onViewCreated and by the loading coroutine. That
     * coroutine runs in viewLifecycleOwner's scope, so it is cancelled together with the view.
     */
    private lateinit var binding: FragmentFavouritesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFavouritesBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Place rows use PlaceDefaultItemCallback as their diff callback. A tap passes the row's
        // id to feature_place_detail in the arguments bundle.
        binding.favouritesPlaceList.initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()), diffCallback = PlaceDefaultItemCallback())
        binding.favouritesPlaceList.onRowClickedListener { findNavController().navigate(R.id.feature_place_detail, Bundle().putItemId(it.id)) }
        // The diff callback is typed to TripWithCategores because the trips submitted below are
        // wrapped in that type.
        binding.favouritesTripList.initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()), NamedItemCallback<TripWithCategores>())
        binding.favouritesTripList.onRowClickedListener { appNavigationProvider.appNavigation.openTreespotTripDetail(it.id) }
        // Only opens the drawer when the fragment's context implements DrawerMenuView; in any
        // other host the tap does nothing.
        binding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        binding.mapIcon.setOnClickListener { appNavigationProvider.appNavigation.openMap() }
        // The order of the tabs is load-bearing: the listener treats position 0 as places and
        // position 1 as trips.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.favourites_places))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.favourites_trips))
        // TabLayout selects the first tab as it is added, which happens before this listener is
        // registered. So the lists' starting visibility comes from the layout, and only later tab
        // changes toggle it.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.favouritesPlaceList.visibility = if (tab.position == 0) View.VISIBLE else View.GONE
                binding.favouritesTripList.visibility = if (tab.position == 1) View.VISIBLE else View.GONE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // Reads every row of the favourite table as an int id. The same id list serves both
            // queries, since places and trips share this table.
            val ids = withContext(DispatcherProvider.IO) { TreespotDatabaseManager.query("SELECT item_id FROM favourite") { it.getInt(0) } }
            // Builds a simple item query that keeps only one category type and only ids found in
            // the favourite table.
            fun sql(type: CategoryType) = ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, type) }
                .filterById { FilterOption.IN(it, ids) }
            val places = placeRepository.getPlaces(sql(CategoryType.POINT).buildSql())
            // Trips are wrapped with an empty category list, because the trip list's row type is
            // TripWithCategores and no categories are loaded here.
            val trips = tripRepository.getTrips(sql(CategoryType.TRIP).withTripAttributes().buildSql()).map { TripWithCategores(it, emptyList()) }
            binding.favouritesPlaceList.submitList(places)
            binding.favouritesTripList.submitList(trips)
            // The progress view is hidden only after both lists have been submitted.
            binding.favouritesProgress.visibility = View.GONE
            // The empty image and message appear only when both lists are empty. For example, 0
            // places and 3 trips gives GONE.
            val empty = if (places.isEmpty() && trips.isEmpty()) View.VISIBLE else View.GONE
            binding.favEmptyImage.visibility = empty
            binding.favEmptyMessage.visibility = empty
        }
    }
}
