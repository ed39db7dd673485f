/*
 * Builds the home screen and routes every navigation request it produces to the hosting activity's
 * AppNavigation. All setup happens in onViewStateRestored, once the view exists. That setup wires
 * a global search box, three widgets fed by models from the shared view model, a scroll-driven
 * header animation, clicks and back handling. Search queries flow from the search view to
 * viewModel.getResult and back as results, and a selected result is dispatched by its type to a
 * navigation call. Shortcut, trip-list and offer callbacks arrive through the implemented ports
 * and are forwarded one-to-one.
 */
package pl.norririo.treespot.forumKoszalin.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews.CutPath
import pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews.CuttableConstraintLayout
import pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews.PercentScrollListener
import pl.norririo.treespot.forumKoszalin.ui.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget1.Widget1
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget2.Widget2
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3.OffersPort
import pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3.Widget3
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideModel.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class HomeFragment : Fragment(R.layout.fragment_home), ShortcutsPort, RecommendedTripListPort,
    OffersPort {

    /**
     * Resolved through ParentActivityDelegate; the navigation getter reads appNavigation from it
     * on every access instead of keeping its own copy.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Scoped to the activity's ViewModelStore, so one instance outlives this fragment's view and
     * is shared with any other fragment of the activity that asks for it the same way.
     */
    private val viewModel: HomeViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(requireActivity(), requireActivity()).storeOwner
    })


    /**
     * Runs every time the view is created and its state restored, so listeners, collectors and
     * widgets are bound afresh to each new view and its viewLifecycleOwner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadWithoutPermission()
        viewModel.askForPermissions()
        setupSearch()
        viewModel.load()
        // The flat header cut set here is the same state the scroll animation produces at percent
        // 0, so the header looks unchanged until the first scroll.
        setupDefaultTopPanel()
        val homeScrollView: ScrollView = requireView().findViewById(R.id.home_scroll_view)
        setupAnimation(homeScrollView)
        prepareClicks()
        // Widgets observe with viewLifecycleOwner, so they stop when the view is destroyed. No
        // reference to them is kept.
        Widget1(
            view = requireView().findViewById(R.id.recommended_articles),
            widget1Model = viewModel.widget1Model
        ).also { it.startListening(viewLifecycleOwner) }
        Widget2(
            view = requireView().findViewById(R.id.recommended_trips),
            recommendedTripPort = this,
            widget2Model = viewModel.widget2Model
        ).also { it.startListening(viewLifecycleOwner) }
        Widget3(
            view = requireView().findViewById(R.id.home_offers),
            widget3Model = viewModel.widget3Model,
            offersPort = this
        ).also { it.startListening(viewLifecycleOwner) }

        // Bound to viewLifecycleOwner, so the callback is dropped with the view. A null
        // searchStateData counts as closed. remove() must run before onBackPressed, because the
        // re-dispatch would otherwise reach this callback again and loop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.searchStateData.value == true) {
                viewModel.changeSearchState()
            } else {
                remove()
                requireActivity().onBackPressed()
            }
        }
    }

    private fun prepareClicks() {
        requireView().findViewById<MaterialButton>(R.id.see_more_button).onClick {
            openForum()
        }
        val openMapButton = requireView().findViewById<MaterialButton>(R.id.open_map_button)
        val mapImageView = requireView().findViewById<ImageView>(R.id.map_image)
        // The button and the map image share one handler, and both open the map with navigation
        // enabled.
        arrayOf<View>(openMapButton, mapImageView).compoundClick {
            openMap(true)
        }
    }

    private fun setupDefaultTopPanel() {
        requireView().findViewById<View>(R.id.logo)
            .findViewById<CuttableConstraintLayout>(R.id.logo_panel).cuttableView
            .pathCreator = { width: Int, height: Int -> CutPath(width, height, 0F) }
    }


    /**
     * PercentScrollListener turns scroll position into a percent and calls animateByPercent on
     * every scroll change, so all three header effects below are recomputed each time.
     */
    private fun setupAnimation(scrollableContent: ScrollView) {
        scrollableContent.viewTreeObserver.addOnScrollChangedListener(object :
            PercentScrollListener(scrollableContent, 50F, 400) {
            override fun animateByPercent(percent: Float) {
                (requireView().findViewById<View>(R.id.logo) as? MotionLayout)?.progress = percent
                // The search view's alpha is the square of percent, so it fades in more slowly
                // than the header moves; for example, percent 0.5 gives alpha 0.25.
                requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search)?.alpha =
                    percent * percent
                // A new pathCreator lambda capturing the current percent replaces the previous one
                // on every scroll event.
                requireView().findViewById<View>(R.id.logo)
                    ?.findViewById<CuttableConstraintLayout>(R.id.logo_panel)?.cuttableView
                    ?.pathCreator = { width: Int, height: Int -> CutPath(width, height, percent) }
            }
        })
    }

    private fun setupSearch() {
        // Tied to the view's lifecycleScope, so it ends with this view. Each emitted query is
        // resolved through the view model, and the results go back to the same search view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search).getQueryFlow()
                .collect { query: String ->
                    val results: List<SearchResult> = viewModel.getResult(query)
                    requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
                        .submitResults(results)
                }
        }
        // The outer when is a statement, so a SearchResult of any other type is ignored without
        // error. Only the four listed result kinds navigate.
        requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
            .setOnResultSelected { result: SearchResult ->
                when (result) {
                    is SearchResultPlace -> {
                        navigation.openPlaceDetail(result.id)
                    }
                    is SearchResultTrip -> {
                        navigation.openTreespotTripDetail(result.id)
                    }
                    is SearchResultScreen -> {
                        // Each of the five screen results maps to its own screen-opening call.
                        when (result) {
                            is SearchResultScreen.Settings -> navigation.openSettings()
                            is SearchResultScreen.Articles -> navigation.openArticles()
                            is SearchResultScreen.Places -> navigation.openPlaces()
                            is SearchResultScreen.Trips -> navigation.openTrips()
                            is SearchResultScreen.Favourite -> navigation.openFavourites()
                        }
                    }
                    is SearchResultArticle -> {
                        navigation.openArticleDetail(result.id)
                    }
                }
            }
        // Confirming a query only shows a toast; it neither navigates nor runs another search.
        requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
            .setOnQueryConfirmed { query: String -> toast("Query confirmed $query") }
    }

    /**
     * Reached from Widget2, which receives this fragment as its RecommendedTripListPort; opens the
     * same trip detail as a trip search result.
     */
    override fun navigateToTripDetail(tripId: ItemId) {
        navigation.openTreespotTripDetail(tripId)
    }

    override fun openArticles() {
        navigation.openArticles()
    }

    override fun openPlaces() {
        navigation.openPlaces()
    }

    /**
     * The trip list is opened with null as its argument, whereas the search result for trips calls
     * openTrips with no argument.
     */
    override fun openTrips() {
        navigation.openTrips(null)
    }

    override fun openEvents() {
        navigation.openEvents()
    }

    override fun openFavourites() {
        navigation.openFavourites()
    }

    override fun openQrFinder() {
        navigation.openQr()
    }

    /**
     * The map policy is the default one built from 20 dp converted to pixels with this context's
     * display density. The map button passes true for openNavigation.
     */
    override fun openMap(openNavigation: Boolean) {
        navigation.openMap(
            policy = CumulativeMapPolicy.createDefault(requireContext().dip(20)),
            openNavigation = openNavigation
        )
    }

    override fun openSettings() {
        navigation.openSettings()
    }

    override fun openWeather() {
        navigation.openWeather()
    }

    override fun openForum() {
        navigation.openForum()
    }

    /**
     * Takes no id and opens the same forum screen as openForum and the see-more button.
     */
    override fun openForumDetail() {
        openForum()
    }

    override fun openAboutApp() {
        navigation.openAboutApp()
    }

    /**
     * Reachable from Widget3, which receives this fragment as its OffersPort.
     */
    override fun openOfferDetail(offerId: OfferId) {
        navigation.openOfferDetail(offerId)
    }

    override fun openOffers() {
        navigation.openOffers()
    }

    override fun openSavedTrips() {
        navigation.openSavedTrips()
    }

    /**
     * Like the other port methods, this only forwards to AppNavigation and keeps no state of its
     * own.
     */
    override fun openBikeFriendlyPlaces() {
        navigation.openBikeFriendlyPlaces()
    }

}
