/*
 * A Robolectric UI test of the saved-routes screen. Three routes are saved through the
 * SavedTripsRepository from Koin, and AppActivity is then started with a navigation-destination
 * extra for the saved-trips feature. The test filters the list through the bottom SearchView,
 * removes a row with a synthetic swipe and opens a route, which starts MainMapFeatureActivity.
 * Last, it saves the activity state and restores it into a new activity to check that the typed
 * query survives. names and swipe read and drive the RecyclerView's laid-out rows.
 */
package pl.norririo.treespot.savedTrips

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import kotlin.time.Duration.Companion.minutes
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class SavedTripsScreenTest {
    @After fun tearDown() = stopKoin()

    @Test fun savedRoutesAreFoundByPartOfTheNameAndRemovedBySwipe() {
        // Taken from GlobalContext before any activity is built, so Koin has to be started by this
        // point.
        val repository: SavedTripsRepository = GlobalContext.get().get()
        val points = listOf(MapPoint(54.19, 16.17), MapPoint(54.2, 16.18))
        runBlocking {
            // All three routes share the same two points, 1200 m and 9 minutes; only their names
            // differ.
            listOf("Wzdłuż Dzierżęcinki", "Nad Jamno", "Na Górę Chełmską").forEach { repository.saveRoute(it, points, 1200.meters, 9.minutes) }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_saved_trips) })
        val controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        settle(50) { list.childCount == 3 }

        // "dzierz" has no diacritics yet matches "Wzdłuż Dzierżęcinki" only, so the filter has to
        // ignore case and accents.
        activity.findViewById<SearchView>(R.id.bottom_search_view).setQuery("dzierz", false)
        settle(50) { names(list) == listOf("Wzdłuż Dzierżęcinki") }
        activity.findViewById<SearchView>(R.id.bottom_search_view).setQuery("", false)
        settle(50) { list.childCount == 3 }

        // Rows are found by name rather than fixed position, since the test never asserts the
        // list's order; after the swipe, the names are sorted before comparing.
        swipe(list, names(list).indexOf("Nad Jamno"))
        settle(50) { names(list).sorted() == listOf("Na Górę Chełmską", "Wzdłuż Dzierżęcinki") }

        list.getChildAt(names(list).indexOf("Na Górę Chełmską")).performClick()
        // The safe call on component makes a missing component fail as a mismatch rather than a
        // NullPointerException.
        assertEquals(MainMapFeatureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Restored with its query into a new activity, the screen loads the routes filtered as typed
        activity.findViewById<SearchView>(R.id.bottom_search_view).setQuery("dzierz", false)
        // The first activity's state is written to a bundle after "dzierz" is typed. The same
        // intent is then built again with setup(saved), so only the saved state can bring the
        // query back.
        val saved = Bundle().also { controller.saveInstanceState(it) }
        val restored = Robolectric.buildActivity(AppActivity::class.java, intent).setup(saved).get()
        settle(50) { names(restored.findViewById(R.id.recycler_view)) == listOf("Wzdłuż Dzierżęcinki") }
    }

    /**
     * Reads item_name from every laid-out row, in row order.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }

    /**
     * Sends ACTION_DOWN at x 5 on the row's vertical centre, then ten ACTION_MOVE events 10 ms
     * apart. Each move steps x by a tenth of the list width, so a width of 1000 gives 105, 205 …
     * 1005. ACTION_UP follows at full width at 110 ms. Events go to the RecyclerView itself, so y
     * uses the row's top within the list.
     */
    private fun swipe(list: RecyclerView, row: Int) {
        val view = list.getChildAt(row)
        val y = view.top + view.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
        (1..10).forEach { list.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, 5f + it * list.width / 10f, y, 0)) }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.width.toFloat(), y, 0))
    }
}
