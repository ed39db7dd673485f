package pl.norririo.treespot.forumKoszalin.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import pl.norririo.treespot.forumKoszalin.ui.home.shortcuts.ShortcutsFragment
import pl.norririo.treespot.forumKoszalin.ui.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After fun tearDown() = stopKoin()

    class PortFragment : Fragment(), ShortcutsPort {
        val calls = mutableListOf<String>()
        override fun onCreateView(i: android.view.LayoutInflater, c: android.view.ViewGroup?, s: Bundle?): View =
            FrameLayout(requireContext()).apply { id = View.generateViewId() }
        override fun openMap(openNavigation: Boolean) { calls += "map $openNavigation" }
        override fun openTrips() { calls += "trips" }
        override fun openSavedTrips() { calls += "savedTrips" }
        override fun openPlaces() { calls += "places" }
        override fun openEvents() { calls += "events" }
        override fun openBikeFriendlyPlaces() { calls += "bikeFriendlyPlaces" }
        override fun openOffers() { calls += "offers" }
        override fun openForum() { calls += "forum" }
        override fun openQrFinder() { calls += "qr" }
        override fun openAboutApp() { calls += "about" }
        override fun openSettings() { calls += "settings" }
        override fun openWeather() { calls += "weather" }
        override fun openArticles() { calls += "articles" }
        override fun openFavourites() { calls += "favourites" }
    }

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test fun homeShowsTheContentAndATappedArticleOpensItsUrl() {
        awaitContentInstalled()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val articles = activity.findViewById<RecyclerView>(R.id.article_list)
        val trips = activity.findViewById<RecyclerView>(R.id.recommended_trips_list)
        settle { articles.adapter!!.itemCount == 2 && trips.childCount > 1 }
        assertEquals(listOf("To Chełmska Hill", "Old town walk"), trips.texts(R.id.item_name).take(2))
        articles.getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://forum-koszalin.example/summer", intent.dataString)
    }

    @Test fun globalSearchFindsAShippedPlaceAndOpensItsDetail() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.global_search_input).setText("cathed")
        val results = activity.findViewById<RecyclerView>(R.id.global_search_results)
        settle { results.childCount > 0 }
        val rows = (0 until results.childCount).map { results.getChildAt(it) as TextView }
        rows.first { it.text == "Cathedral" }.performClick()
        settle { activity.navController.currentDestination?.id == R.id.placeDetailFragment }
    }

    @Test fun eachShortcutCallsItsTarget() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val port = PortFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_container, port).commitNow()
        port.childFragmentManager.beginTransaction().add(port.requireView().id, ShortcutsFragment()).commitNow()
        val shortcuts = port.requireView().findViewById<LinearLayout>(R.id.shortcut_layout)
        (0 until shortcuts.childCount).forEach { shortcuts.getChildAt(it).performClick() }
        assertEquals(
            listOf("map false", "trips", "savedTrips", "places", "bikeFriendlyPlaces", "offers", "weather", "forum", "settings"),
            port.calls
        )
    }

    @Test fun searchMatchesEveryWordWhateverTheCaseAndAccents() {
        assertTrue("Park Książąt Pomorskich".matchesClause("ksiazat PARK"))
        assertTrue("Łódź".matchesClause("lodz"))
        assertFalse("Park".matchesClause("park zamek"))
        assertFalse("Park".matchesClause("  "))
    }

    @Test fun engineCutsEachSourceToItsLimitAndSkipsAFailingOne() = runBlocking {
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
