/*
 * Runs the cumulative map fragment inside a stub host activity under Robolectric, with content
 * served by a local server. It checks that trail lines and clustered places appear, and that taps
 * on trails, on empty map areas, on markers and on cloud rows reach the host's port callbacks. The
 * host appends each callback to a public list, and the test polls those lists with settle. Setup
 * must point the settings at the started server, wait for content installation and register the
 * view model and segment decorator in Koin before any fragment asks for them. A second test checks
 * the trail hit distance directly through ClickedSegments, without any view.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import appserver.AppServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.forumKoszalin.ui.guide.map.AppStyledSegmentDecorator
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.repository.DatabaseTripRepository
import pl.norririo.treespot.guideCommon.segment.ClickedSegments
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.settle

/**
 * Stands in for the screen around the map: every trip, action and empty-place click lands in its
 * own list for the test to read, and mapPositionClicked always answers false.
 */
class CumulativeMapHostActivity : AppCompatActivity(), CumulativeMapPort, InsetsProvider {
    override val insetsLiveData = MutableLiveData<Insets>()
    override val policy = CumulativeMapPolicy.createDefault(0)
    val trips = mutableListOf<Id>()
    val actions = mutableListOf<MapPointAction>()
    val emptyClicks = mutableListOf<LatLng>()
    override fun mapPositionClicked(position: LatLng, text: Text) = false
    override fun onEmptyPlaceInMapClicked(latLng: LatLng) { emptyClicks += latLng }
    override fun tripClicked(tripId: Id) { trips += tripId }
    override fun mapActionClicked(mapAction: MapPointAction) { actions += mapAction }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView fills android.R.id.content with this button alone, and the test later
        // adds the map fragment into that same container.
        setContentView(UserLocationButton(this).apply { id = R.id.location_button })
    }
}

@RunWith(RobolectricTestRunner::class)
class CumulativeMapCanvasTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server,
     * started in setup and stopped in teardown.
     */
    private val server = AppServer()

    @Before fun installContent() {
        // The base URL has to be set before content installation is awaited, so that installation
        // targets the server that was just started.
        ApplicationSettings.baseUrl = server.start().baseUrl
        assertTrue(awaitContentInstalled())
        // loadKoinModules adds these definitions to the running Koin context. factoryOf gives a
        // fresh CumulativeMapViewModel on each request, while one decorator instance is shared.
        loadKoinModules(module {
            factoryOf(::CumulativeMapViewModel)
            single<StyledSegmentDecorator> { AppStyledSegmentDecorator() }
        })
    }

    /**
     * stopKoin clears the global context, so the next test's modules and view models start from
     * nothing; the server is stopped after that.
     */
    @After fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Sends ACTION_DOWN then ACTION_UP at the same point, with identical down and event times and
     * meta state 0, which the view sees as a zero-length tap.
     */
    private fun AndroidMapView.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0)) }
    }

    /**
     * Turns a geographic position into screen pixels with engine.screenPoint, then destructures
     * the result into x and y for the pixel tap.
     */
    private fun AndroidMapView.tap(position: LatLng) = engine.screenPoint(position).let { (x, y) -> tap(x, y) }

    /**
     * Taps 2 pixels above the marker's projected position, since a smaller y is higher on the
     * screen.
     */
    private fun AndroidMapView.tap(marker: Marker) = engine.screenPoint(marker.position).let { (x, y) -> tap(x, y - 2) }

    /**
     * Only markers tagged with a Cluster count; markers with other tags, such as landmarks, are
     * skipped.
     */
    private fun AndroidMapView.clusters() = engine.markers.keys.mapNotNull { it.tag as? Cluster<*> }

    /** The clickable row of a shown cloud that holds [text], if any. */
    private fun AndroidMapView.cloudRow(text: String) = children.filter { it.visibility == View.VISIBLE }
        .flatMap { it.allViews() }.filterIsInstance<TextView>().firstOrNull { it.text == text }
        ?.let { label -> generateSequence<View>(label) { it.parent as? View }.first { it.hasOnClickListeners() } }

    /**
     * Builds a depth-first, pre-order list of the view and all of its descendants, so a plain view
     * gives a one-element list.
     */
    private fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.allViews() }?.toList() ?: emptyList())

    /**
     * One long scenario: the map loads, then trail taps, empty taps and marker taps go through in
     * turn, landmarks get replaced and the view is detached. Each step waits for the state the one
     * before it produced.
     */
    @Test fun canvasShowsTheTrailNetworkAndClusteredPlacesAndHandsClicksToThePort() {
        // setup() drives the activity through create, start and resume, so fragments can be
        // committed straight away.
        val host = Robolectric.buildActivity(CumulativeMapHostActivity::class.java).setup().get()
        val fragment = CumulativeMapFragment()
        // commitNow runs the transaction synchronously, so the fragment's view and mapboxView
        // exist on the very next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val map = fragment.mapboxView
        // The app fits the camera to the loaded places (in Koszalin) once; the test moves it only after that
        settle { map.engine.polylines.size >= 3 && map.clusters().flatMap { it.items }.size == 5 && map.engine.cameraPosition.latitude > 54 }
        // Exactly two distinct colors are expected across all the trail polylines.
        assertEquals(setOf(-1086464, -15374912), map.engine.polylines.map { it.options.color }.toSet())
        assertEquals(
            setOf("Forum Koszalin", "Cathedral", "Museum", "Chełmska Hill", "Amphitheatre"),
            map.clusters().flatMap { it.items }.map { (it as GuideClusterItem).item.name }.toSet()
        )
        // At the zoom the app fits to, at least one cluster groups several places.
        assertTrue(map.clusters().any { it.items.size > 1 })

        val onTrail = LatLngAlt.create(54.18426, 16.200325)
        // At zoom 16 the five places separate into five clusters, which the next settle waits for
        // before the trail tap.
        map.engine.updateCamera(CameraPositionUpdate.ToPointZoom(onTrail, 16.0, false))
        settle { map.clusters().size == 5 }
        map.tap(onTrail)
        settle { map.cloudRow("To Chełmska Hill") != null }
        // Clicks the row found by walking up from the trip-name label to the nearest ancestor that
        // has a click listener.
        map.cloudRow("To Chełmska Hill")!!.performClick()
        settle { host.trips.isNotEmpty() }
        // The click reports trip ItemId(102) once, and the cloud disappears afterwards.
        assertEquals(listOf<Id>(ItemId(102)), host.trips)
        assertEquals(null, map.cloudRow("To Chełmska Hill"))

        // A point 4 px inside the top-right corner is expected to hit neither a trail nor a
        // marker, so the port gets an empty-place click.
        map.tap(map.width - 4f, 4f)
        settle { host.emptyClicks.isNotEmpty() }

        // List equality matches only a cluster holding exactly one item, the hill, so the lookup
        // returns null while the hill is still grouped with others.
        fun hill() = map.engine.markers.keys.firstOrNull { (it.tag as? Cluster<*>)?.items?.map { i -> (i as GuideClusterItem).item.name } == listOf("Chełmska Hill") }
        settle { hill() != null }
        map.tap(hill()!!)
        // The label is read from resources, so the lookup matches whichever translation is active.
        val seeMore = host.getString(R.string.see_more)
        settle { map.cloudRow("Chełmska Hill") != null && map.cloudRow(seeMore) != null }
        map.cloudRow(seeMore)!!.performClick()
        settle { host.actions.isNotEmpty() }
        // single() also fails if more than one action was recorded.
        assertEquals(ItemId(54), (host.actions.single() as MapPointAction.ShowItemDetail).id)
        assertEquals(null, map.cloudRow(seeMore))

        // A new landmark list of the same length replaces the shown one.
        fun landmarkAt(latitude: Double) = map.engine.markers.keys.any { it.position.latitude == latitude }
        // Each call passes a one-element list, so the second list has the same length as the first
        // and has to replace it rather than add to it.
        host.getViewModel<CumulativeMapViewModel>().setActiveCommands(listOf(Landmark.Finish(LatLngAlt.create(54.1, 16.1))))
        settle { landmarkAt(54.1) }
        host.getViewModel<CumulativeMapViewModel>().setActiveCommands(listOf(Landmark.Finish(LatLngAlt.create(54.2, 16.2))))
        settle { landmarkAt(54.2) }
        assertFalse(landmarkAt(54.1))

        // The map's observers go with its view.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching destroys the fragment's view, and the location view model's LiveData must have
        // no observers left after that.
        assertFalse(host.getViewModel<UserLocationViewModel>().stateData.hasObservers())
    }

    /**
     * The outer runBlocking only provides the test's return type; each trips call runs its own
     * blocking coroutine.
     */
    @Test fun aTapHitsATrailWithinTwentyPixelsAtTheMapsZoom() = runBlocking {
        val line = RouteSegment(ItemId(102), listOf(LatLngAlt.create(54.19073, 16.18232), LatLngAlt.create(54.18702, 16.19355)), 0f)
        // A point lying a fixed distance to the side of the segment.
        val beside = LatLngAlt.create(54.1895, 16.1880)
        fun trips(zoom: Float) = runBlocking {
            ClickedSegments(beside, zoom, listOf(line), RouterType.NAVIGATION).getClickedTrips(DatabaseTripRepository()).trips.map { it.name }
        }
        // The same offset falls inside the pixel tolerance at zoom 12 but not at zoom 16, because
        // each zoom level halves the metres per pixel.
        assertEquals(listOf("To Chełmska Hill"), trips(12f))
        assertEquals(emptyList<String>(), trips(16f))
    }
}
