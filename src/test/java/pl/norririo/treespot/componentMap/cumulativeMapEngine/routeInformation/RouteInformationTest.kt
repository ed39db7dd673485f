/*
 * Opens the cumulative map feature activity through its entry point and drives the route
 * information sheet. For a content trip, it checks the figures, save, share, GPX export and
 * navigation. For found routes, it checks switching by bike type, sharing and saving the chosen
 * route, and the tourist and error states. Helpers read views by id and idle the main looper after
 * each click. The saved-routes LiveData is observed forever so that it holds a value. The test
 * runs with a 1200dp screen height qualifier.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.forumKoszalin.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.forumKoszalin.ui.guide.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.settle
import routing.response.AttributesDTO
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RouteInformationTest {
    @Before fun installContent() = assertTrue(awaitContentInstalled())

    @After fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Calls the block with a new entry point as its receiver; the block's start call records an
     * activity intent on the shadow application. The activity is then built from that intent.
     */
    private fun open(start: CumulativeMapEntryPoint.() -> Unit): CumulativeMapFeatureActivity {
        val app = RuntimeEnvironment.getApplication()
        CumulativeMapEntryPoint(app).start()
        return Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Null until the map view model has a view state, or while that state holds no trace.
     */
    private fun CumulativeMapFeatureActivity.shownTrace() = getViewModel<CumulativeMapViewModel>().viewStateData.value?.trace
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Idles after the click so that posted work has run when it returns; the return value is
     * performClick's result.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * The empty forever-observer keeps the LiveData active, so its value follows the repository.
     */
    private fun savedRoutes() = GlobalContext.get().get<SavedTripsRepository>().observeSavedRoutes().apply { observeForever { } }
    /**
     * The share click starts a chooser, which carries the real share intent in EXTRA_INTENT; the
     * shared text is read from that inner intent.
     */
    private fun CumulativeMapFeatureActivity.sharedText() =
        shadowOf(this).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    @Test fun aContentTripShowsItsInformationAndItsActionsWork() {
        val activity = open { startWithRouteInformation(TreespotRouteInformationLoader(ItemId(102)), CumulativeMapPolicy.createDefault(0)) }
        val sheet = activity.findViewById<View>(R.id.route_information_fragment)
        settle { sheet.text(R.id.route_name) == "To Chełmska Hill" && activity.shownTrace() != null }
        // Distance and duration are compared in their shown, formatted form.
        assertEquals(listOf("2 km 967 m", "22 min"), listOf(sheet.text(R.id.trip_length), sheet.text(R.id.trip_duration)))
        val route = runBlocking { TreespotRouteInformationLoader(ItemId(102)).load() }
        // The expected ascent comes from loading the same trip, so only the sheet's formatting is
        // checked.
        assertTrue(sheet.text(R.id.trip_ascent).endsWith(route.attributes.ascend.toStringKmMetres()))
        assertTrue(sheet.shown(R.id.elevation_chart_view) && !sheet.shown(R.id.bike_tourist))
        // The first argument is the failure message, so a mismatch shows the actual text.
        assertTrue(sheet.text(R.id.kcal_info), sheet.text(R.id.kcal_info).endsWith(" pizzy)"))

        val saved = savedRoutes()
        sheet.click(R.id.save_route_button)
        settle { !saved.value.isNullOrEmpty() }
        assertEquals(listOf("To Chełmska Hill"), saved.value!!.map { it.identifier.name })

        sheet.click(R.id.share_route_button)
        assertTrue(activity.sharedText().endsWith("/item/102"))

        // Clears the type map and registers gpx, so the export can resolve a MIME type for the
        // file.
        shadowOf(MimeTypeMap.getSingleton()).run { clearMappings(); addExtensionMimeTypeMapping("gpx", "application/gpx+xml") }
        sheet.click(R.id.gpx_button)
        // Lists the display name of every entry in the Downloads collection.
        fun gpxNames() = activity.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // Waits for either a saved file or a toast; the assertion then uses the toast text as its
        // failure message.
        settle { gpxNames().isNotEmpty() || ShadowToast.getTextOfLatestToast() != null }
        assertEquals(ShadowToast.getTextOfLatestToast(), listOf("To Chełmska Hill.gpx"), gpxNames())

        sheet.click(R.id.navigate_button)
        // Navigating moves the nav host's controller to the navigation destination.
        settle { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id == R.id.navigationFragment }
    }

    @Test fun foundRoutesSwitchByTypeAndShareAndSaveTheOnePicked() {
        val points = listOf(LatLngAlt.create(54.19, 16.18), LatLngAlt.create(54.18, 16.2))
        // Builds a found route over the two points with a random UUID identity and the given
        // length, a 20-minute duration and 5 m for the remaining two attributes.
        fun found(metres: Int): RouteInformation {
            val identity = RouteIdentity.generateRandomUUID("Trasa", points)
            val attributes = AttributesDTO(metres.meters, 20.minutes, 5.meters, 5.meters)
            return RouteInformation(identity, null, RouteTrace.single(identity, points), "", attributes, PredictionsFactory(20.minutes, metres.meters).create(), emptyList())
        }
        val city = found(2000)
        val mountain = found(3000)
        val activity = open { startWithPolicy(false, CumulativeMapPolicy.createDefault(0)) }
        val viewModel = activity.getViewModel<RouteInformationViewModel>()
        val root = activity.findViewById<View>(R.id.route_information_fragment)
        viewModel.showLoading()
        // The collection holds routes under the keys city and mountain only.
        viewModel.showRouteInformationCollection(RouteInformationCollection(mapOf("city" to city, "mountain" to mountain)))
        idle()
        // The tourist button is hidden and the city and terrain buttons are shown, matching the
        // two keys present.
        assertEquals(listOf(false, true, true), listOf(R.id.bike_tourist, R.id.bike_city, R.id.bike_terrain).map { root.shown(it) })
        // The city route is shown first, and its 2000 m are formatted as "2 km".
        assertEquals(city.trace to "2 km", activity.shownTrace() to root.text(R.id.trip_length))
        assertTrue(!root.shown(R.id.route_name) && !root.shown(R.id.route_progress))

        root.click(R.id.bike_terrain)
        // The terrain button switches both the map trace and the length to the mountain route,
        // 3000 m shown as "3 km".
        assertEquals(mountain.trace to "3 km", activity.shownTrace() to root.text(R.id.trip_length))
        root.click(R.id.share_route_button)
        // The shared link ends with the route's key followed by its start and end coordinates.
        assertTrue(activity.sharedText().endsWith("/mapa/mountain/54.19,16.18/54.18,16.2"))
        val saved = savedRoutes()
        root.click(R.id.save_route_button)
        settle { !saved.value.isNullOrEmpty() }
        // The saved route keeps the UUID of the route picked, not that of the one shown first.
        assertEquals((mountain.identifier as RouteIdentity.UUID).value, (saved.value!!.single().identifier as RouteIdentity.UUID).value)

        viewModel.selectTouristBike()
        idle()
        // The collection has no route for the tourist bike, so no trace is drawn and the type
        // buttons and chart are hidden.
        assertTrue(activity.shownTrace() == null && !root.shown(R.id.bike_city) && !root.shown(R.id.elevation_chart_view))

        viewModel.showError(Text.String("x"))
        idle()
        assertEquals("x", root.text(R.id.error_text))
        // In the error state the details and the navigate button are hidden.
        assertTrue(!root.shown(R.id.detail_layout) && !root.shown(R.id.navigate_button))
    }
}
