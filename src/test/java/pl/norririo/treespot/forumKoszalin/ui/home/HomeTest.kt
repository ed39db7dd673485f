/*
 * Robolectric tests of the home screen hosted by AppActivity. They cover the article and
 * recommended-trip lists, the global search box, the shortcut row, the coupons "see more" button
 * and the side menu. Each UI test builds the activity with setup() and drives views found by id.
 * It then checks either the Intent recorded by the activity's shadow or the NavController's
 * current destination. The last two tests create no activity: they call the search library's
 * matchesClause and its SearchRepositoryAssembler directly.
 */
package pl.norririo.treespot.forumKoszalin.ui.home

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.match.matchesClause
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Stops the global Koin context after every test, so no context is left over from one test to
     * the next.
     */
    @After fun tearDown() = stopKoin()

    /**
     * Maps each child row the RecyclerView currently has laid out to the text of its TextView with
     * the given id; adapter items that are not laid out are not visited.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test fun homeShowsTheContentAndATappedArticleOpensItsUrl() {
        // Its Boolean result is not checked here, unlike the tests that assert it in @Before.
        awaitContentInstalled()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val articles = activity.findViewById<RecyclerView>(R.id.article_list)
        val trips = activity.findViewById<RecyclerView>(R.id.recommended_trips_list)
        // The settle condition is that the adapter holds exactly two articles and more than one
        // trip row is laid out, because the check below reads trip names from laid-out children.
        settle { articles.adapter!!.itemCount == 2 && trips.childCount > 1 }
        // take(2) limits the check to the first two rows, whatever other trips are laid out after
        // them.
        assertEquals(listOf("To Chełmska Hill", "Old town walk"), trips.texts(R.id.item_name).take(2))
        articles.getChildAt(0).performClick()
        // nextStartedActivity removes the recorded intent it returns, so the null check after the
        // second click sees only what that click started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://forum-koszalin.example/summer", intent.dataString)
        articles.getChildAt(1).performClick() // an article with no URL opens nothing
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun globalSearchFindsAShippedPlaceAndOpensItsDetail() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // "cathed" is a prefix of the expected row "Cathedral"; only setText is called, with no
        // submit action.
        activity.findViewById<EditText>(R.id.global_search_input).setText("cathed")
        val results = activity.findViewById<RecyclerView>(R.id.global_search_results)
        settle { results.childCount > 0 }
        // Each result row is cast straight to TextView; first throws NoSuchElementException if no
        // row reads "Cathedral".
        val rows = (0 until results.childCount).map { results.getChildAt(it) as TextView }
        rows.first { it.text == "Cathedral" }.performClick()
        settle { activity.navController.currentDestination?.id == R.id.placeDetailFragment }
    }

    @Test fun shortcutsAndTheCouponsSeeMoreOpenTheirScreens() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Clicks, then waits until the current destination's parent graph has the given id. It
        // presses back and waits for homeFragment, so each call starts and ends on home and calls
        // can follow one another.
        fun opens(graph: Int, click: () -> Any) {
            click()
            settle { activity.navController.currentDestination?.parent?.id == graph }
            activity.onBackPressedDispatcher.onBackPressed()
            settle { activity.navController.currentDestination?.id == R.id.homeFragment }
        }
        // Returns the click as a lambda instead of clicking, so opens decides when it runs; index
        // is the child position inside shortcut_layout.
        fun shortcut(index: Int) = { activity.findViewById<LinearLayout>(R.id.shortcut_layout).getChildAt(index).performClick() }
        opens(R.id.feature_trips, shortcut(1))
        opens(R.id.feature_offer_list, shortcut(5))
        opens(R.id.feature_place_detail, shortcut(7))
        opens(R.id.feature_offer_list) { activity.findViewById<View>(R.id.offers_list_see_more_button).performClick() }
        // Shortcut 0 is invoked directly because it starts MainMapFeatureActivity as an activity
        // rather than a destination of the NavController; the started intent's component is
        // compared by class name.
        shortcut(0)()
        assertEquals(MainMapFeatureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun aSideMenuEntryClosesTheMenuAndOpensItsScreen() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false) // as openMenu() leaves it once its animation (run by drawing) ends
        // The destination check and the drawer check together require the entry both to navigate
        // and to close the drawer.
        activity.findViewById<View>(R.id.menu_places).performClick()
        settle { activity.navController.currentDestination?.id == R.id.navPlaceListFragment }
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
    }

    /**
     * Every word of the clause must occur in the text, whatever its case or accents and in any
     * order: "ksiazat PARK" matches although the text has Park first. "park zamek" fails on "Park"
     * because "zamek" is absent, and a clause of only spaces matches nothing.
     */
    @Test fun searchMatchesEveryWordWhateverTheCaseAndAccents() {
        assertTrue("Park Książąt Pomorskich".matchesClause("ksiazat PARK"))
        assertTrue("Łódź".matchesClause("lodz"))
        assertFalse("Park".matchesClause("park zamek"))
        assertFalse("Park".matchesClause("  "))
    }

    /**
     * The three sources are queried in the order they were added. The first throws
     * error("offline") and contributes nothing without failing the query. The second is cut by
     * NumberLimit.of(1) to its first item, Places, and the third returns both screens, giving
     * Places, Places, Trips.
     */
    @Test fun engineCutsEachSourceToItsLimitAndSkipsAFailingOne() = runBlocking {
        // The lambda ignores the query, so every query returns the same two screens.
        val screens = SearchSource { listOf(SearchResultScreen.Places, SearchResultScreen.Trips) }
        val engine = SearchRepositoryAssembler()
            .withSource({ SearchSource { error("offline") } }, NoLimit)
            .withSource({ screens }, NumberLimit.of(1))
            .withSource({ screens }, NoLimit)
            .create()
        assertEquals(
            listOf(SearchResultScreen.Places, SearchResultScreen.Places, SearchResultScreen.Trips),
            engine.query("x")
        )
    }
}
