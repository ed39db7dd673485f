/*
 * End-to-end tests of the main map screen. Each test builds the home AppActivity, makes it start
 * MainMapFeatureActivity, takes the Intent that was recorded as started and builds the map
 * activity from it. It then reads state from the MainMapAndroidViewModel flows, the views and the
 * AndroidMapView engine. Waiting is done by handing settle a condition or by idling the main
 * looper. Koin is stopped after each test.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.mainMap

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import android.content.ContentUris
import android.content.DialogInterface
import android.provider.MediaStore
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.MimeTypeMap
import android.view.ViewGroup
import android.widget.EditText
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView
import androidx.appcompat.app.AlertDialog
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.componentCategories.CategoryHierarchyList

@RunWith(RobolectricTestRunner::class)
class MainMapTest {
    @Before fun installContent() {
        // Content must be installed before any activity is built. The assertion fails the test
        // early when awaitContentInstalled returns false.
        assertTrue(awaitContentInstalled())
    }

    @After fun tearDown() = stopKoin()

    /**
     * Runs every task already queued on the paused main looper, so posted UI work and fragment
     * commits finish before the next read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The start lambda must make the home activity start the map activity. Robolectric only
     * records that start, so the recorded Intent is taken from the shadow and replayed into a new
     * MainMapFeatureActivity, followed by an idle pass.
     */
    private fun openMap(start: (AppActivity) -> Unit): MainMapFeatureActivity {
        val home = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        start(home)
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(MainMapFeatureActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test fun openMapShowsTheContentsPlacesAndTrips() {
        val activity = openMap { it.findViewById<android.view.View>(R.id.menu_map).performClick() }
        val viewModel = activity.getViewModel<MainMapAndroidViewModel>()
        // Waits for both the trip segments and the place markers, since they are read from
        // separate flows and either may fill first.
        settle { viewModel.model.stateFlow.value.segments.isNotEmpty() && viewModel.poiMarkers.stateFlow.value.itemsToCluster.isNotEmpty() }
        assertEquals(
            setOf("Forum Koszalin", "Cathedral", "Museum", "Chełmska Hill", "Amphitheatre"),
            viewModel.poiMarkers.stateFlow.value.itemsToCluster.map { it.name }.toSet()
        )
        // The three shipped trips appear as segments with raw trip ids 101, 102 and 103.
        assertEquals(setOf(101, 102, 103), viewModel.model.stateFlow.value.segments.map { it.tripId.rawValue }.toSet())
        val map = activity.supportFragmentManager.findFragmentById(R.id.main_map_fragment)!!.requireView() as AndroidMapView
        assertTrue(map.engine.markers.isNotEmpty())
        // At least one polyline per trip segment is expected. Markers are only checked for
        // presence, not for count.
        assertTrue(map.engine.polylines.size >= 3)
    }

    @Test fun openingATripShowsItsSheetWithItsFigures() {
        // Opening trip 102 through appNavigation lands on the map. The condition waits until that
        // trip's mapRoute has been published.
        val activity = openMap { it.appNavigation.openTreespotTripDetail(ItemId(102)) }
        val viewModel = activity.getViewModel<MainMapAndroidViewModel>()
        settle { viewModel.mapRoute.stateFlow.value.mapRoute != null }
        // The extra idle lets the route fragment render the sheet after the view model state
        // arrives.
        idle()
        val sheet = activity.findViewById<View>(R.id.map_route_fragment)
        assertEquals("To Chełmska Hill", sheet.findViewById<TextView>(R.id.route_name).text.toString())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet)).state)
        fun text(id: Int) = sheet.findViewById<TextView>(id).text.toString()
        // These are trip 102's length, duration and ascent as formatted; for example, a length of
        // 4200 m reads 4 km 200 m.
        assertEquals(listOf("4 km 200 m", "18 min", "99 m"), listOf(text(R.id.length_value), text(R.id.duration_value), text(R.id.ascent_value)))
        // The eco and kcal lines are compared as whole formatted sentences, so a change to their
        // template or rounding breaks these checks.
        assertEquals("Unikniesz emisji 0.5 kg CO2", text(R.id.eco_info))
        assertEquals("Spalisz 150 kcal na godzinę (0.53 kawałka pizzy)", text(R.id.kcal_info))

        val route = activity.supportFragmentManager.findFragmentById(R.id.map_route_fragment)!!
        // Detaching and attaching the route fragment destroys and re-creates its view, and
        // commitNow runs each transaction at once. The check below proves the route name is bound
        // again to the new view.
        activity.supportFragmentManager.run { beginTransaction().detach(route).commitNow(); beginTransaction().attach(route).commitNow() }
        idle()
        assertEquals("To Chełmska Hill", route.requireView().findViewById<TextView>(R.id.route_name).text.toString())
    }

    /**
     * Opens the given trip on the map and returns once its route has been published, for tests
     * that act on the route sheet.
     */
    private fun openTrip(id: Int): MainMapFeatureActivity {
        val activity = openMap { it.appNavigation.openTreespotTripDetail(ItemId(id)) }
        settle { activity.getViewModel<MainMapAndroidViewModel>().mapRoute.stateFlow.value.mapRoute != null }
        return activity
    }

    /**
     * Clicks the one action chip whose text equals label. single throws when no chip or more than
     * one chip matches, and every child of action_container must be a TextView.
     */
    private fun MainMapFeatureActivity.clickAction(label: String) {
        val chips = findViewById<ViewGroup>(R.id.action_container)
        (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.single { it.text == label }.performClick()
        idle()
    }

    @Test fun savingARouteListsItAmongSavedRoutes() {
        val activity = openTrip(102)
        // Saving opens a dialog asking for a name. Its positive button stores the route under the
        // typed text.
        activity.clickAction("Zapisz")
        settle { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.window!!.decorView.findEditText().setText("My hill ride")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val saved = GlobalContext.get().get<SavedTripsRepository>().observeSavedRoutes()
        // The empty observer keeps the LiveData active, since a LiveData source may only publish
        // its value while it has an active observer.
        saved.observeForever { }
        settle { saved.value.orEmpty().isNotEmpty() }
        assertEquals(listOf("My hill ride"), saved.value!!.map { it.identifier.name })
        activity.clickAction("Zmień nazwę")
        // The identity comparison waits for a new dialog, because the save dialog stays the latest
        // one until the rename dialog is shown.
        settle { ShadowDialog.getLatestDialog() !== dialog }
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.window!!.decorView.findEditText().setText("Hill ride")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { saved.value!!.map { it.identifier.name } == listOf("Hill ride") }
        assertEquals(listOf("Hill ride"), saved.value!!.map { it.identifier.name })
    }

    /**
     * Depth-first search for the first EditText under a view. A non-EditText leaf fails the
     * ViewGroup cast, and a group without an EditText makes firstNotNullOf throw. runCatching
     * turns both into null for the parent, so only the top call throws when the whole tree has no
     * EditText.
     */
    private fun View.findEditText(): EditText =
        this as? EditText ?: (this as ViewGroup).let { group -> (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).findEditText() }.getOrNull() } }

    @Test fun gpxIsWrittenToDownloads() {
        val activity = openTrip(102)
        // Resets Robolectric's MIME map and registers the gpx extension, so the export can resolve
        // a MIME type for a .gpx file name.
        shadowOf(MimeTypeMap.getSingleton()).run { clearMappings(); addExtensionMimeTypeMapping("gpx", "application/gpx+xml") }
        activity.clickAction("GPX")
        val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // Lists every (id, display name) row in the Downloads collection. The sequence ends when
        // moveToNext returns false, and use closes the cursor.
        fun saved() = activity.contentResolver.query(downloads, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }
        // The rows are read only after the confirmation toast appears.
        settle { ShadowToast.getTextOfLatestToast() == "Zapisano w folderze Pobrane" }
        val (id, name) = saved().single()
        assertEquals("To Chełmska Hill.gpx", name)
        val gpx = activity.contentResolver.openInputStream(ContentUris.withAppendedId(downloads, id))!!.reader().readText()
        // The exported GPX for trip 102 holds exactly four trkpt elements.
        assertEquals(4, Regex("<trkpt ").findAll(gpx).count())
    }

    /**
     * Grants location permissions, enables the GPS provider, opens check-in on trip 102 and
     * returns the title view once it shows a result. Each settle pass simulates the fix again, so
     * a fix sent before the listener is registered is not lost. The title counts as a result once
     * it is neither empty nor the initial prompt.
     */
    private fun checkInAt(latitude: Double, longitude: Double): TextView {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = openTrip(102)
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.findViewById<View>(R.id.check_in).performClick()
        val title = activity.findViewById<TextView>(R.id.check_in_title)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }
        settle { locations.simulateLocation(fix); title.text.toString() !in listOf("", "Zamelduj się") }
        return title
    }

    @Test fun checkInOnTheRouteUnlocksTheCoupons() {
        // A fix at 54.18150, 16.20710 lies on trip 102, so check-in succeeds and unlocks the
        // coupons.
        assertEquals("Brawo!", checkInAt(54.18150, 16.20710).text.toString())
        assertTrue(CheckInDateUtils.isUnLocked)
    }

    @Test fun checkInOffTheRouteSaysWhyAndKeepsTheCouponsLocked() {
        // Moving north to 54.20500 at the same longitude puts the fix off the route, beyond the
        // 100 m limit quoted in the message.
        val title = checkInAt(54.20500, 16.20710)
        assertEquals("Uwaga", title.text.toString())
        assertTrue(title.rootView.findViewById<TextView>(R.id.check_in_text).text.endsWith("Jesteś poza trasą. Podejdź bliżej niż 100 m do trasy, aby się zameldować."))
        assertFalse(CheckInDateUtils.isUnLocked)
    }

    @Test fun findingARouteFromAToBDrawsIt() {
        // Opens the plain map, then the route finder. Item 2 in the options dialog switches the
        // navigation type to car.
        val activity = openMap { it.appNavigation.openMap() }
        activity.findViewById<View>(R.id.main_map_find_route_button).performClick()
        idle()
        val model = activity.getViewModel<MainMapAndroidViewModel>().model
        activity.findViewById<View>(R.id.find_route_options).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        settle { model.stateFlow.value.navigationType == NavigationTypes.car }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.find_route_start_label).visibility)

        // Chooses one end of the route. Clicking the label opens the global search, whose first
        // child is the query field and whose second child is the result list. It waits for a row
        // whose text equals hit, clicks it and waits until the label shows that text.
        fun pick(field: Int, query: String, hit: String) {
            activity.findViewById<View>(field).performClick()
            val search = activity.findViewById<ViewGroup>(R.id.global_search)
            (search.getChildAt(0) as EditText).setText(query)
            val results = search.getChildAt(1) as ViewGroup
            fun row() = (0 until results.childCount).map { results.getChildAt(it) as TextView }.firstOrNull { it.text == hit }
            settle { row() != null }
            row()!!.performClick()
            settle { activity.findViewById<DefaultQueryLabelView>(field).text == hit }
        }
        pick(R.id.find_route_start_label, "cath", "Cathedral")
        pick(R.id.find_route_end_label, "chełm", "Chełmska Hill")
        settle { model.stateFlow.value.designatedRoute.isNotEmpty() }
        // The end, Chełmska Hill at latitude 54.17611, becomes the last point of the designated
        // route.
        assertEquals(54.17611, model.stateFlow.value.designatedRoute.last().latitude, 1e-6)
        val map = activity.supportFragmentManager.findFragmentById(R.id.main_map_fragment)!!.requireView() as AndroidMapView
        // The start and end markers are told apart from other engine markers by a rotation of 2f,
        // and are listed in start, end order.
        fun pointMarkers() = map.engine.markers.values.filter { it.rotation == 2f }.map { it.position.latitude }
        settle { pointMarkers().size == 2 }
        assertEquals(listOf(54.19073, 54.17611), pointMarkers())

        // Starting the designated route publishes it as a mapRoute, so the same bottom sheet opens
        // collapsed with this route's figures.
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        settle { activity.getViewModel<MainMapAndroidViewModel>().mapRoute.stateFlow.value.mapRoute != null }
        idle()
        val sheet = activity.findViewById<View>(R.id.map_route_fragment)
        fun text(id: Int) = sheet.findViewById<TextView>(id).text.toString()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet)).state)
        assertEquals(listOf("2 km 965 m", "9 min", "99 m"), listOf(text(R.id.length_value), text(R.id.duration_value), text(R.id.ascent_value)))
    }

    @Test fun navigatingInTheAppFollowsTheLocationAndAsksBeforeClosing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = openTrip(102)
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.clickAction("Nawiguj")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Picker item 1 runs navigation inside the app, which starts the navigation foreground
        // service checked below by class name.
        picker.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals("pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService.NavigationService", shadowOf(activity).nextStartedService.component!!.className)
        val distance = activity.findViewById<TextView>(R.id.distance_to_end)
        val atStart = distance.text.toString()
        // Builds a GPS fix at the given point. It first advances the main looper clock by 2 s, so
        // the time and elapsedRealtimeNanos stamped next are later than those of the previous fix.
        fun at(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        // The fix on the route must change the distance-to-end text from its initial value. The
        // fix is sent again on each settle pass.
        settle { locations.simulateLocation(at(54.18150, 16.20710)); distance.text.toString() != atStart }
        assertTrue(atStart, atStart.isNotEmpty() && distance.text.isNotEmpty() && distance.text.toString() != atStart)
        val info = activity.findViewById<TextView>(R.id.info_text)
        // A fix at 54.20500 is off the route and fills info_text with the out-of-route string.
        settle { locations.simulateLocation(at(54.20500, 16.20710)); info.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.you_are_out_of_route), info.text.toString())

        // Back during navigation opens a confirmation dialog instead of closing. Its positive
        // button ends navigation and removes commands_pager.
        activity.onBackPressed()
        settle { ShadowDialog.getLatestDialog() !== picker }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { activity.findViewById<View>(R.id.commands_pager) == null }
        assertEquals(null, activity.findViewById<View>(R.id.commands_pager))
    }

    /**
     * The filter opens with its category hierarchy loaded. Leaving it with back and no category
     * checked reloads the places with that selection, after which none remain.
     */
    @Test fun theFilterReloadsThePlacesWithTheCheckedCategories() {
        val activity = openMap { it.findViewById<View>(R.id.menu_map).performClick() }
        val places = activity.getViewModel<MainMapAndroidViewModel>().poiMarkers.stateFlow
        settle { places.value.itemsToCluster.isNotEmpty() }
        activity.findViewById<View>(R.id.main_map_filter_button).performClick()
        settle { activity.findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)?.parentList?.isNotEmpty() == true }
        activity.onBackPressed()
        settle { places.value.itemsToCluster.isEmpty() }
        assertEquals(emptyList<String>(), places.value.itemsToCluster.map { it.name })
    }

    @Test fun homesMapButtonOpensTheMapWithTheRouteFinder() {
        // The home screen's open_map_button starts the map with the route finder already shown.
        val activity = openMap { it.findViewById<View>(R.id.open_map_button).performClick() }
        settle { activity.findViewById<View>(R.id.find_route_start_label) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.find_route_start_label).visibility)
    }
}
