/*
 * Opens the article and event lists of a fresh AppActivity through appNavigation and checks the
 * row order and the detail each row opens. Each check hands settle a condition read from the live
 * views. Koin is stopped after each test.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.news

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NewsTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        awaitContentInstalled()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After fun tearDown() = stopKoin()

    @Test fun articleListShowsTheShippedArticlesHeaviestFirstAndARowOpensItsDetail() {
        activity.appNavigation.openArticles()
        // The order is asserted exactly, so any change to how articles are sorted breaks this
        // check.
        settle { names() == listOf("How to read the map", "Summer in the city", "Check in on a route") }
        // Row 1 is the second article. Its detail counts as shown once the name view carries that
        // title.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        settle { activity.findViewById<TextView>(R.id.name)?.text?.toString() == "Summer in the city" }
        assertEquals("<p>What is on this summer.</p>", description())
    }

    @Test fun eventListOpensTheEventWithItsDatesAndDescription() {
        activity.appNavigation.openEvents()
        settle { names() == listOf("Summer concert") }
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        settle { activity.findViewById<TextView>(R.id.name)?.text?.toString() == "Summer concert" }
        // The event's start and end are shown as one range, with both times on the same date.
        assertEquals("2026-07-04 20:00 – 22:30", activity.findViewById<TextView>(R.id.item_date).text.toString())
        assertTrue(description().contains("amphitheatre"))
    }

    /**
     * The description goes into a WebView through loadDataWithBaseURL. The Robolectric shadow
     * keeps the last data passed, which is compared as raw HTML.
     */
    private fun description() = shadowOf(activity.findViewById<WebView>(R.id.description)).lastLoadDataWithBaseURL.data

    /**
     * Only laid-out rows are read, so the h1200dp qualifier keeps every row on screen. A missing
     * list reads as empty.
     */
    private fun names(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }
}
