package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.units.distance.meters
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.moduleConfiguration.RouteInformationViewModelDefinition
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import routing.response.AttributesDTO
import kotlin.time.Duration.Companion.minutes

/** Hosts the sheet the way CumulativeMapFeatureActivity does. */
class RouteInformationHostActivity : AppCompatActivity(), RouteInformationPort, AppNavigationProvider {
    override val appNavigation: AppNavigation by lazy { GlobalContext.get().get<AppNavigationFactory>().fromContext(this) }
    var trace: RouteTrace? = null
    var navigation: Navigation? = null
    var savedInfoShown = false
    override fun navigate(navigation: Navigation) { this.navigation = navigation }
    override fun showSavedTripInfo() { savedInfoShown = true }
    override fun clearTrace() { trace = null }
    override fun render(trace: RouteTrace) { this.trace = trace }
}

@RunWith(RobolectricTestRunner::class)
class RouteInformationTest {
    @Before fun setUp() {
        assertTrue(awaitContentInstalled())
        loadKoinModules(module { factory(definition = RouteInformationViewModelDefinition) })
    }

    @After fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSheet(): Pair<RouteInformationHostActivity, RouteInformationViewModel> {
        val host = Robolectric.buildActivity(RouteInformationHostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RouteInformationFragment()).commitNow()
        return host to host.getViewModel()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test fun aContentTripShowsItsInformationAndItsActionsWork() {
        val bundle = Bundle().also { RouteInformationBundle(it).put(TreespotRouteInformationLoader(ItemId(102))) }
        val route = runBlocking { RouteInformationBundle(bundle).get()!!.load() }
        val (host, viewModel) = openSheet()
        viewModel.showRouteInformation(route)
        idle()
        val sheet = host.findViewById<View>(R.id.detail_layout)
        assertEquals("To Chełmska Hill", sheet.text(R.id.route_name))
        assertEquals(listOf("2 km 967 m", "22 min"), listOf(sheet.text(R.id.trip_length), sheet.text(R.id.trip_duration)))
        assertTrue(sheet.text(R.id.trip_ascent).endsWith(route.attributes.ascend.toStringKmMetres()))
        assertTrue(sheet.shown(R.id.elevation_chart_view) && !host.window.decorView.shown(R.id.bike_tourist))
        assertEquals(route.trace, host.trace)

        val saved = GlobalContext.get().get<SavedTripsRepository>().observeSavedRoutes().apply { observeForever { } }
        sheet.findViewById<View>(R.id.save_route_button).performClick()
        settle { host.savedInfoShown && !saved.value.isNullOrEmpty() }
        assertEquals(listOf("To Chełmska Hill"), saved.value!!.map { it.identifier.name })

        sheet.findViewById<View>(R.id.share_route_button).performClick()
        idle()
        val share = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/102"))

        shadowOf(MimeTypeMap.getSingleton()).run { clearMappings(); addExtensionMimeTypeMapping("gpx", "application/gpx+xml") }
        sheet.findViewById<View>(R.id.gpx_button).performClick()
        fun gpxNames() = host.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        settle { gpxNames().isNotEmpty() || ShadowToast.getTextOfLatestToast() != null }
        assertEquals(ShadowToast.getTextOfLatestToast(), listOf("To Chełmska Hill.gpx"), gpxNames())

        host.findViewById<View>(R.id.navigate_button).performClick()
        idle()
        assertEquals(route.trace.allPoints, host.navigation!!.points)
    }

    @Test fun foundRoutesSwitchByTypeAndShareAndSaveTheOnePicked() {
        val points = listOf(LatLngAlt.create(54.19, 16.18), LatLngAlt.create(54.18, 16.2))
        fun found(metres: Int): RouteInformation {
            val identity = RouteIdentity.generateRandomUUID("Trasa", points)
            val attributes = AttributesDTO(metres.meters, 20.minutes, 5.meters, 5.meters)
            return RouteInformation(identity, null, RouteTrace.single(identity, points), "", attributes, PredictionsFactory(20.minutes, metres.meters).create(), emptyList())
        }
        val city = found(2000)
        val mountain = found(3000)
        val (host, viewModel) = openSheet()
        val root = host.window.decorView
        viewModel.showLoading()
        viewModel.showRouteInformationCollection(RouteInformationCollection(mapOf("city" to city, "mountain" to mountain)))
        idle()
        assertEquals(listOf(false, true, true), listOf(R.id.bike_tourist, R.id.bike_city, R.id.bike_terrain).map { root.shown(it) })
        assertEquals(city.trace to "2 km", host.trace to root.text(R.id.trip_length))
        assertTrue(!root.shown(R.id.route_name) && !root.shown(R.id.route_progress))

        root.findViewById<View>(R.id.bike_terrain).performClick()
        idle()
        assertEquals(mountain.trace to "3 km", host.trace to root.text(R.id.trip_length))
        root.findViewById<View>(R.id.share_route_button).performClick()
        idle()
        val share = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/mapa/mountain/54.19,16.18/54.18,16.2"))
        val saved = GlobalContext.get().get<SavedTripsRepository>().observeSavedRoutes().apply { observeForever { } }
        root.findViewById<View>(R.id.save_route_button).performClick()
        settle { !saved.value.isNullOrEmpty() }
        assertEquals((mountain.identifier as RouteIdentity.UUID).value, (saved.value!!.single().identifier as RouteIdentity.UUID).value)

        viewModel.selectTouristBike()
        idle()
        assertTrue(host.trace == null && !root.shown(R.id.bike_city) && !root.shown(R.id.elevation_chart_view))

        viewModel.showError(Text.String("x"))
        idle()
        assertEquals(host.getString(R.string.cannot_find_route), root.text(R.id.error_text))
        assertTrue(!root.shown(R.id.detail_layout) && !root.shown(R.id.navigate_button))
    }
}
