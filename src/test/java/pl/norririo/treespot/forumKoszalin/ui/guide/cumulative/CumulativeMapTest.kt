/*
 * Opens CumulativeMapFeatureActivity through CumulativeMapEntryPoint in three start modes: policy,
 * route information and route-finder panel. It checks the map engine's polylines and markers, the
 * POI names in the view model, the nav host's destination and the bottom sheet. open starts the
 * entry point, takes the activity intent Robolectric recorded and builds the activity, either
 * visible or only resumed. Every helper reads the activity field, which must be replaced after a
 * recreate.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.TreespotRouteInformationLoader
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteDescription
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CumulativeMapTest {
    /**
     * Set by open and replaced after recreate; every helper reads it.
     */
    private lateinit var activity: CumulativeMapFeatureActivity

    @Before fun installContent() {
        assertTrue(awaitContentInstalled())
    }

    @After fun tearDown() = stopKoin()

    @Test fun startWithPolicyOpensTheTrailNetworkAndPoisUnderTheWelcomeSearch() {
        val controller = open { startWithPolicy(false, CumulativeMapPolicy.createDefault(0)) }
        val map = activity.findViewById<AndroidMapView>(R.id.map_view)
        // Waits for at least three polylines and some POIs before asserting.
        settle { map.engine.polylines.size >= 3 && places().isNotEmpty() }
        assertEquals(setOf("Forum Koszalin", "Cathedral", "Museum", "Chełmska Hill", "Amphitheatre"), places())
        assertTrue(map.engine.markers.isNotEmpty())
        assertEquals(R.id.cumulativeMapToolbarFragment, destination())
        assertTrue(activity.findViewById<View>(R.id.global_search).isShown)

        // The sheet of an activity recreated (as on rotation) is set up as the first one was
        activity = controller.recreate().get()
        // A half-expanded ratio only takes effect when fitToContents is off, hence both checks on
        // the new sheet.
        settle { sheet().halfExpandedRatio == 0.4f }
        assertFalse(sheet().isFitToContents)
    }

    @Test fun aSearchedPlaceBecomesAMapPointWhoseNavigateActionOpensTheRouteFinder() {
        open { startWithPolicy(false, CumulativeMapPolicy.createDefault(0)) }
        activity.findViewById<EditText>(R.id.global_search_input).setText("Cathedral")
        val results = activity.findViewById<RecyclerView>(R.id.global_search_results)
        // The search for this name yields exactly one row.
        settle { results.childCount == 1 }
        results.getChildAt(0).performClick()
        val viewModel = activity.getViewModel<CumulativeMapViewModel>()
        settle { viewModel.viewStateData.value?.mapPoint != null }
        // The cast fails if the chosen point is of another kind.
        assertEquals("Cathedral", (viewModel.viewStateData.value!!.mapPoint as MapPoint.TreespotPlace).place.name)
        settle { actions() != null }
        val actions = actions()!!
        val labels = (0 until actions.childCount).map { actions.getChildAt(it).findViewById<TextView>(R.id.action_name).text.toString() }
        assertEquals(listOf(R.string.get_directions_to_point, R.string.see_more, R.string.show_nearby_routes).map(activity::getString), labels)
        // The first row is the directions action.
        actions.getChildAt(0).performClick()
        settle { destination() == R.id.findRouteFragment }
        // Leaving for the route finder clears the chosen map point.
        settle { viewModel.viewStateData.value?.mapPoint == null }
    }

    @Test fun filterButtonsOpenTheFiltersAndAChosenCategoryNarrowsThePois() {
        open { startWithPolicy(false, CumulativeMapPolicy.createDefault(0)) }
        // All five places are shown before any filter.
        settle { places().size == 5 }
        activity.findViewById<View>(R.id.map_trip_filter_button).performClick()
        settle { destination() == R.id.mapTripFilter }
        // Going back from the trip filter changes nothing in the POIs.
        activity.onBackPressed()
        settle { destination() == R.id.cumulativeMapToolbarFragment }
        activity.findViewById<View>(R.id.map_poi_filter_button).performClick()
        // Waits for the destination and for the Culture row to be bound.
        settle { destination() == R.id.mapPoiFilter && checkBox("Culture") != null }
        checkBox("Culture")!!.performClick()
        activity.onBackPressed()
        // With Culture chosen, only these two places remain.
        settle { places() == setOf("Museum", "Amphitheatre") }
    }

    @Test fun startWithRouteInformationShowsTheTripsSheetOverItsTrace() {
        // Shown before the first layout, when the sheet reports no state change, back still closes it
        val controller = open(visible = false) { startWithRouteInformation(TreespotRouteInformationLoader(ItemId(102)), CumulativeMapPolicy.createDefault(0)) }
        settle(stepMillis = 100) { sheetState() != BottomSheetBehavior.STATE_HIDDEN }
        controller.visible()
        // The name comes from item 102's route.
        settle { text(R.id.route_name) == "To Chełmska Hill" }
        settle { activity.getViewModel<CumulativeMapViewModel>().viewStateData.value?.trace != null }
        settle(stepMillis = 100) { sheetState() != BottomSheetBehavior.STATE_HIDDEN }
        // Back both hides the sheet and clears the trace.
        activity.onBackPressed()
        settle { activity.getViewModel<CumulativeMapViewModel>().viewStateData.value?.trace == null }
        settle(stepMillis = 100) { sheetState() == BottomSheetBehavior.STATE_HIDDEN }
    }

    @Test fun aRouteFoundBetweenThePanelsTwoPointsShowsItsThreeTypes() {
        val from = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(54.19073, 16.18232), "Cathedral")
        val to = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(54.17611, 16.22042), "Chełmska Hill")
        open { startWithPanelDescription(FindRoutePanelDataDescription(from, endPoint = to), CumulativeMapPolicy.createDefault(0)) }
        settle { activity.findViewById<View>(R.id.bike_terrain)?.isShown == true }
        assertEquals(R.id.findRouteFragment, destination())
        // All three route types are shown together.
        assertTrue(listOf(R.id.bike_tourist, R.id.bike_city).all { activity.findViewById<View>(it).isShown })
        val description = activity.getViewModel<RouteInformationViewModel>().viewStateLiveData.value!!.routeDescription as RouteDescription.Collection
        // The route description holds one entry per type.
        assertEquals(setOf("tourist", "city", "mountain"), description.information.informationMap.keys)
    }

    /**
     * Throws if the view has no BottomSheetBehavior.
     */
    private fun sheet() = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet))

    private fun sheetState() = sheet().state

    /**
     * Null while the view does not exist.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /** The shown map point's action rows (the POI cloud has a container of the same id). */
    private fun actions(): ViewGroup? = activity.findViewById<ViewGroup>(R.id.map_view).allViews()
        .filterIsInstance<ViewGroup>().firstOrNull { it.id == R.id.map_point_action_container && it.childCount > 0 }

    /**
     * Depth-first list of the view and everything under it, parents before children.
     */
    private fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    /**
     * Null until the list exists; only bound rows that are themselves CheckBoxes are matched, by
     * label.
     */
    private fun checkBox(name: String): CheckBox? {
        val list = activity.findViewById<RecyclerView>(R.id.map_modifiers_categories_hierarchy) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CheckBox>().firstOrNull { it.text == name }
    }

    /**
     * A set, so the POIs' order does not matter.
     */
    private fun places() = activity.getViewModel<CumulativeMapViewModel>().poiMarkers.stateFlow.value.placePois.map { it.name }.toSet()

    /**
     * Null when the nav host has no current destination.
     */
    private fun destination() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
        .navController.currentDestination?.id

    /**
     * The entry point records an activity intent on the application; the activity is then built
     * from it.
     */
    private fun open(visible: Boolean = true, start: CumulativeMapEntryPoint.() -> Unit): ActivityController<CumulativeMapFeatureActivity> {
        val app = RuntimeEnvironment.getApplication()
        CumulativeMapEntryPoint(app).start()
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, intent)
        // setup() runs create, start, postCreate, resume and visible; the other branch stops
        // before visible, so no layout happens.
        activity = (if (visible) controller.setup() else controller.create().start().postCreate(null).resume()).get()
        return controller
    }
}
