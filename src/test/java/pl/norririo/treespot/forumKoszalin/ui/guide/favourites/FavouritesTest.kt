/*
 * Drives the favourites screen of a fresh AppActivity and checks that favourited places and trips
 * land in separate tabs. The @Before installs the shipped content first and only then builds the
 * activity. The @After stops Koin so the next test can start its own context. Each check hands
 * settle a condition read from the live views.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.favourites

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.guideCommon.repository.DatabaseFavouritesRepository
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class FavouritesTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        awaitContentInstalled()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After fun tearDown() = stopKoin()

    @Test fun favouritesShowTheFavouritePlacesAndTripsEachInItsTab() {
        // Item 53 is expected under places as Museum and 102 under trips as To Chełmska Hill. Both
        // favourites are stored before the screen is opened.
        runBlocking { DatabaseFavouritesRepository().run { add(53); add(102) } }
        activity.appNavigation.openFavourites()
        settle { names(R.id.favourites_place_list) == listOf("Museum") }
        // Tab index 1 holds the trips list. The place check above runs while tab 0 is still shown.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        settle { activity.findViewById<View>(R.id.favourites_trip_list).visibility == View.VISIBLE && names(R.id.favourites_trip_list) == listOf("To Chełmska Hill") }
    }

    /**
     * Reads only the RecyclerView's laid-out children, so rows that are off screen are missed. The
     * h1200dp qualifier gives them room. A missing list reads as empty.
     */
    private fun names(id: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(id) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }
}
