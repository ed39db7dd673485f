/*
 * Robolectric tests of the trip detail feature for trip 102. They cover loading, reversing and
 * saving through TripDetailFeatureViewModel, opening the detail screen through a
 * navigation-destination extra, sharing and GPX export, navigation commands over the trip map, and
 * check-in by simulated GPS fixes. View models come either straight from Koin or, through
 * tripViewModel, from the view-model store of the feature_trip_detail navigation graph. In the
 * second case they are the same instances the screen's fragments hold, so calls on them reach the
 * shown views. Every test asserts that content install succeeded first, and Koin is stopped
 * afterwards.
 */
package pl.norririo.treespot.savedTrips

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.NavigationFragment
import pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.map.TripDetailMapFragment
import pl.norririo.library.navigationViewLibrary.describe
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideModel.R as GuideR
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class TripDetailTest {
    /**
     * A getter, so GlobalContext is read at each use rather than once when the test instance is
     * built.
     */
    private val koin get() = GlobalContext.get()

    @Before fun installContent() {
        assertTrue(awaitContentInstalled())
    }

    @After fun tearDown() = stopKoin()

    @Test fun aShippedTripIsSavedAmongTheSavedRoutes() {
        val viewModel: TripDetailFeatureViewModel = koin.get()
        val effects = mutableListOf<TripDetailFeatureViewEffect>()
        // Each one-shot effect is added once, in order of emission, so effects.first() is the
        // earliest effect.
        viewModel.viewEffectData.observeForever { it.getContentIfNotHandled()?.let(effects::add) }
        viewModel.load(ItemId(102))
        settle { effects.any { it is TripDetailFeatureViewEffect.DetailLoaded } }
        // The cast fails if an effect other than DetailLoaded was emitted first.
        assertEquals("To Chełmska Hill", (effects.first() as TripDetailFeatureViewEffect.DetailLoaded).tripDetail.name)

        // A reversed route stays reversed through a change of travel type and a new start; the next reverse turns it back
        viewModel.reverseNavigation(NavigationTypes.bike)
        viewModel.changeNavigationType(NavigationTypes.foot)
        viewModel.startNavigation()
        viewModel.reverseNavigation(NavigationTypes.foot)
        val trace = (effects.first() as TripDetailFeatureViewEffect.DetailLoaded).tripDetail.tripTrace.allPoints
        // Each of the four calls emits a StartNavigation effect, compared by its first point: bike
        // reverse gives the last trace point, and the travel type change keeps it. The restart
        // keeps it too, and the second reverse gives the first point.
        assertEquals(listOf(trace.last(), trace.last(), trace.last(), trace.first()).map { it.latitude to it.longitude },
            effects.filterIsInstance<TripDetailFeatureViewEffect.StartNavigation>().map { it.navigation.points.first().let { p -> p.latitude to p.longitude } })

        viewModel.saveRoute()
        settle { TripDetailFeatureViewEffect.TripSaved in effects }
        // The saved copy is loaded by RouteIdentity.Id with the trip's id rather than a UUID, and
        // must keep the name and more than one point.
        val saved = runBlocking { koin.get<RouteInformationRepository>().loadTripFromSavedTrips(RouteIdentity.Id(ItemId(102), "")) }
        assertEquals("To Chełmska Hill", saved.identifier.name)
        assertTrue(saved.trace.allPoints.size > 1)
    }

    @Test fun tripDetailOpenedByItsDestinationShowsTheTripsContent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trip_detail) }.putItemId(ItemId(102)))
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // The safe calls cover the time before the detail fragment has inflated item_name.
        settle { activity.findViewById<TextView>(R.id.item_name)?.text?.isNotEmpty() == true }
        assertEquals("To Chełmska Hill", activity.findViewById<TextView>(R.id.item_name).text.toString())
        assertEquals("A bike ride from the centre to the lookout tower.", activity.findViewById<TextView>(R.id.item_description_web_view).text.toString())
        // An empty description hides its text; a later description shows it again
        val content = tripViewModel<TripContentViewModel>(activity.findViewById(R.id.item_name))
        val state = content.stateData.value!!
        listOf("", state.description!!.asString()).forEach {
            // Apart from the description, every argument is passed back from the current state
            // unchanged, so only the description differs between the two loads.
            content.onContentLoaded(state.trip!!, it, state.multimedia, state.places, state.isInFavourites, state.categoryIds)
            settle { content.stateData.value?.description?.asString() == it }
        }
        assertEquals("A bike ride from the centre to the lookout tower.", activity.findViewById<TextView>(R.id.item_description_web_view).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.item_description_web_view).visibility)
        // Both views are VISIBLE after the empty description and its replacement.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.elevation_chart_view).visibility)
        val map = activity.findViewById<MapboxView>(R.id.map_view).engine
        // The map must hold at least one polyline and a marker tagged with a GuideClusterItem.
        settle { map.polylines.isNotEmpty() && map.markers.keys.any { it.tag is GuideClusterItem } }
    }

    @Test fun theTripIsSharedByItsUrlAndSavedAsGpx() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trip_detail) }.putItemId(ItemId(102)))
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        settle { activity.findViewById<TextView>(R.id.item_name)?.text?.isNotEmpty() == true }
        activity.findViewById<View>(R.id.share_route_button).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below returns
        // the same chooser.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an inner intent in EXTRA_INTENT, and its EXTRA_TEXT has to end with
        // the trip's item path.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/102"))

        val trace = runBlocking { koin.get<TripDetailRepository>().getTripDetail(ItemId(102)).tripTrace }.allPoints
        // The expected file is named after the trip, with .gpx, in the app's external Downloads
        // directory.
        val gpx = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "To Chełmska Hill.gpx")
        // Twice: each download's effect reaches the content screen, though the map screen collects them too
        repeat(2) {
            // Deleting first makes the exists check depend on this click's own write.
            gpx.delete()
            activity.findViewById<View>(R.id.gpx_button).performClick()
            settle { gpx.exists() }
        }
        // Collects the lat and lon attributes of every trkpt element in file order. The result
        // must equal the trace's points exactly, with no point missing or repeated.
        val points = Regex("<trkpt lat=\"([^\"]+)\" lon=\"([^\"]+)\"").findAll(gpx.readText()).map { it.groupValues[1].toDouble() to it.groupValues[2].toDouble() }.toList()
        assertEquals(trace.map { it.latitude to it.longitude }, points)
    }

    @Test fun navigatingOnTheTripShowsItsCommandsOverTheTripMap() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted so that starting navigation below is not blocked on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = Intent(app, AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trip_detail) }.putItemId(ItemId(102)))
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // To one of the trip's places and back: only the trip screen's views on show take the trip map's effects
        val places = activity.findViewById<RecyclerView>(R.id.trip_places_label_recycler_view)
        settle { places.childCount > 0 }
        // Taken before leaving the trip screen, so the same instance is used while the place
        // screen is shown.
        val tripMap = tripViewModel<TripMapViewModel>(places)
        places.getChildAt(0).performClick()
        settle { activity.findViewById<View>(R.id.place_description) != null }
        // The thread's uncaught-exception handler is swapped to collect anything thrown while
        // empty commands are processed on the place screen. The original handler is restored
        // before the assertion, so later failures go through it as usual.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        tripMap.setActiveCommands(emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        activity.onBackPressed()
        // Back on the trip screen, info_layout has to be filled with its action views before any
        // of them is clicked.
        settle { (activity.findViewById<ViewGroup>(R.id.info_layout)?.childCount ?: 0) > 0 }
        val actions = activity.findViewById<ViewGroup>(R.id.info_layout)
        // Places drawn again before the first drawing's icons load stay on the map once
        val map = FragmentManager.findFragment<TripDetailMapFragment>(activity.findViewById(R.id.map_view))
        // Redraws the map from the current state right away, before the icons of the first drawing
        // can load.
        map.renderViewState(tripMap.stateData.value!!)
        activity.findViewById<View>(R.id.gpx_button).performClick()
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // The GPX click here is checked on the DownloadManager shadow's completed downloads.
        settle { downloads.completedDownloadsCount > 0 }
        val navigation = FragmentManager.findFragment<NavigationFragment>(activity.findViewById(R.id.commands_pager))
        // The commands view stays GONE until navigation is started.
        assertEquals(View.GONE, navigation.requireView().visibility)

        // The first action in info_layout is expected to start navigation; the wait checks every
        // 100 ms for a command text.
        actions.getChildAt(0).performClick()
        settle(stepMillis = 100) { activity.findViewById<TextView>(R.id.command_text)?.text?.isNotEmpty() == true }
        assertEquals(View.VISIBLE, navigation.requireView().visibility)
        val commands = navigation.navigationViewModel.viewStateData.value!!.commands.map { it.poi }
        // The shown text must be the first command's poi described for this activity.
        assertEquals(commands.first().describe(activity), activity.findViewById<TextView>(R.id.command_text).text.toString())
        settle { map.activeMarkers.size == commands.size }
        // There must be one active marker per command, at each command's position and in the same
        // order.
        assertEquals(commands.map { it.latitude to it.longitude }, map.activeMarkers.map { it.position.latitude to it.position.longitude })

        // Commands sent again before the first ones' markers load stay on the map once
        val engine = activity.findViewById<MapboxView>(R.id.map_view).engine
        // Untagged markers are counted before the resend, so the later check can tell whether any
        // were added.
        val untagged = engine.markers.keys.count { it.tag == null }
        // Sends the same commands twice in a row, so the second send arrives before the first
        // one's markers have loaded.
        repeat(2) { tripMap.setActiveCommands(commands) }
        settle(stepMillis = 100) { map.activeMarkers.size == commands.size }
        // Real time passes first, for any work not driven by the Robolectric looper, and then the
        // main looper is drained before counting.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        val pois = tripMap.stateData.value!!.tripTrace!!.places.size
        // Markers tagged with GuideClusterItem must equal the trace's places, one each, and the
        // untagged count must be unchanged.
        assertEquals(pois to untagged, engine.markers.keys.count { it.tag is GuideClusterItem } to engine.markers.keys.count { it.tag == null })
        // Only the single GPX click made a download.
        assertEquals(1, downloads.completedDownloadsCount)
    }

    /** The trip screen's view model of the given kind, as its screens share it. */
    private inline fun <reified T : ViewModel> tripViewModel(view: View): T = ViewModelProvider(
        FragmentManager.findFragment<Fragment>(view).findNavController().getViewModelStoreOwner(R.id.feature_trip_detail),
        KoinViewModelFactory(null, null)
    )[T::class.java]

    @Test fun checkInUnlocksCouponsOnlyOnTheRouteAwayFromTheForum() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shadow LocationManager with GPS enabled lets the test feed fixes through
        // simulateLocation.
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val trace = runBlocking { koin.get<TripDetailRepository>().getTripDetail(ItemId(102)).tripTrace }
        val viewModel: TripMapViewModel = koin.get()
        viewModel.loadKoszalin()
        // The trip's trace is handed to the map view model directly, with no fragment involved.
        viewModel.onMapContentLoaded(trace, 0)
        var state: CheckInScreenViewState? = null
        viewModel.checkInStateData.observeForever { state = it }
        // An empty observer keeps stateData observed while the check-ins run, though its values
        // are never read.
        viewModel.stateData.observeForever { }

        // Each simulated fix gets time fixes × 600 000 ms: 600 000 for the first and 1 200 000 for
        // the second. Each fix is therefore ten minutes newer than the one before.
        var fixes = 0L
        fun checkInAt(point: LatLngAlt) {
            viewModel.tryToCheckIn()
            // The main looper is advanced by one second after the check-in request and before the
            // fix is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = point.latitude; longitude = point.longitude; time = ++fixes * 600_000 })
            settle { state?.isLoading == false }
        }
        // The trace's first point is refused with a message ending in msg_too_close_forum, and
        // coupons stay locked; the message is also passed as the assertion's text.
        checkInAt(trace.allPoints.first())
        assertEquals(true, state?.errorOccured)
        assertTrue(state?.message.toString(), state?.message.toString().endsWith(app.getString(GuideR.string.msg_too_close_forum)))
        assertFalse(CheckInDateUtils.isUnLocked)

        // At the trace's last point the check-in succeeds, and CheckInDateUtils.isUnLocked turns
        // true.
        checkInAt(trace.allPoints.last())
        assertEquals(true, state?.succeeded)
        assertTrue(CheckInDateUtils.isUnLocked)
    }
}
