/*
 * A Robolectric test that opens the about and privacy pages through the activity's appNavigation
 * and reads the HTML last loaded into the page WebView. Before each test, content install is
 * awaited and a new AppActivity is built. The private settle waits on the page title, so content
 * is read only after the requested page's title shows.
 */
package pl.norririo.treespot.forumKoszalin.ui.page

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.awaitContentInstalled

@RunWith(RobolectricTestRunner::class)
class PageTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        awaitContentInstalled()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After fun tearDown() = stopKoin()

    @Test fun aboutPageShowsItsShippedTextAndPrivacyPageItsOwnBySlugDefault() {
        activity.appNavigation.openAboutApp()
        settle("About the app")
        assertTrue(content().contains("city guide to Koszalin"))
        activity.appNavigation.openPolicyPrivacy()
        settle("Privacy policy")
        assertTrue(content().contains("stays on the phone"))
    }

    /**
     * Reads the data of the last loadDataWithBaseURL call recorded by the WebView's shadow.
     */
    private fun content() = shadowOf(activity.findViewById<WebView>(R.id.page_content)).lastLoadDataWithBaseURL.data

    /**
     * The package-level settle is called by its full name because it is not imported here and this
     * member takes its name.
     */
    private fun settle(title: String) =
        pl.norririo.treespot.settle { activity.findViewById<TextView>(R.id.page_title)?.text?.toString() == title }
}
