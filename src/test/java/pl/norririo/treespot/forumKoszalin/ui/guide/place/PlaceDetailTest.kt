/*
 * Opens the place detail screen straight from an AppActivity Intent that carries an item id and a
 * navigation destination. It checks the screen's contents, the navigate dialog and the back path
 * to home. Each test object runs its own AppServer, whose base URL is set in ApplicationSettings
 * together with a fixed ANDROID_ID before content is installed. tearDown stops Koin and then the
 * server. Only the coupons test starts the server.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import appserver.AppServer
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.shouldNavigateToPoint
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PlaceDetailTest {
    private val server = AppServer()
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "phone-1")
        // Points the app at the local server. This happens before content is installed and before
        // any activity exists.
        ApplicationSettings.baseUrl = server.baseUrl
        awaitContentInstalled()
    }

    @After fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test fun forumPageShowsNameAddressHoursAndTheCouponsCarousel() {
        server.start()
        open(51)
        // The offers list fills after the screen opens, so the test waits for it before checking
        // anything.
        settle { offers().childCount > 0 }
        assertEquals("ul. Paderewskiego 1, 75-736 Koszalin", text(R.id.item_address))
        // Schedule group names and hours sit in two parallel views, one entry per line, each line
        // ending in a newline.
        assertEquals("Mon - Sat\nSun\n", text(R.id.open_schedule_content_group_names))
        assertEquals("09:00 - 21:00\n10:00 - 20:00\n", text(R.id.open_schedule_content_group_values))
        val shortcuts = activity.findViewById<ViewGroup>(R.id.info_layout)
        // The five shortcuts appear in this order. navigate clicks the child at index 1, the
        // navigate-to-place shortcut.
        assertEquals(
            listOf(R.string.map, R.string.navigate_to_place, R.string.call, R.string.send, R.string.visit_the_website).map(activity::getString),
            (0 until shortcuts.childCount).map { shortcuts.getChildAt(it).findViewById<TextView>(R.id.shortcut_name).text.toString() }
        )
        // The first child of the photo container is the ViewPager2. Its own first child is the
        // internal RecyclerView, whose first page opens the gallery dialog when clicked.
        val photos = activity.findViewById<ViewGroup>(R.id.place_photo_pager_container).getChildAt(0) as ViewPager2
        assertEquals(2, photos.adapter!!.itemCount)
        ((photos.getChildAt(0) as RecyclerView).getChildAt(0)).performClick()
        val gallery = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        assertEquals(2, gallery.adapter!!.itemCount)
        assertEquals(listOf("Kawa gratis"), (0 until offers().childCount).map { offers().getChildAt(it).findViewById<TextView>(R.id.offer_name).text.toString() })
    }

    @Test fun navigateOffersGoogleMapsDirectionsOrTheMainMapNavigatingToThePlace() {
        open(52)
        // Place 52's coordinates become the destination of a directions URL.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=54.19073,16.18232", navigate(R.id.by_google_navigation_text).dataString)
        val inApp = navigate(R.id.by_router_navigation_text)
        assertEquals(MainMapFeatureActivity::class.java.name, inApp.component!!.className)
        assertTrue(inApp.extras!!.shouldNavigateToPoint())
        // Passing the Intent back through MainMapFeatureEntryHandler shows what the map will load:
        // a single Places policy restricted to item 52.
        val policy = (MainMapFeatureEntryHandler().check(inApp) as MainMapFeatureEntryPoint.WithPolicy).policy
        assertEquals(listOf(ItemModifier.Id(ItemId(52))), policy.loadPolicies.filterIsInstance<CumulativeMapLoadPolicy.Places>().single().modifiers)
    }

    @Test fun backFromAPlaceOpenedByDestinationShowsHomeWithItsShortcuts() {
        open(52)
        activity.onBackPressedDispatcher.onBackPressed()
        settle { activity.navController.currentDestination?.id == R.id.homeFragment }
        // Home lays out nine shortcuts.
        assertEquals(9, activity.findViewById<ViewGroup>(R.id.shortcut_layout).childCount)
    }

    /**
     * Clicks the navigate shortcut, waits for the dialog tagged Navigation, clicks the given
     * option and waits until the dialog is gone. It then returns the Intent the application
     * recorded as started.
     */
    private fun navigate(choice: Int): Intent {
        activity.findViewById<ViewGroup>(R.id.info_layout).getChildAt(1).performClick()
        settle { dialog() != null }
        dialog()!!.requireView().findViewById<TextView>(choice).performClick()
        settle { dialog() == null }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /**
     * The item id and the destination feature_place_detail go into the extras, so the activity
     * starts on that screen. The method returns once the name view shows text.
     */
    private fun open(id: Int) {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(Bundle().putItemId(ItemId(id)).apply { putNavigationDestination(R.id.feature_place_detail) })
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        settle { activity.findViewById<TextView>(R.id.name)?.text?.isNotEmpty() == true }
    }

    /**
     * Walks from the primary navigation fragment to its first child fragment and looks there for
     * the tag Navigation. The nullable cast yields null when the dialog is absent, while !! and
     * first throw if the fragment chain itself is missing.
     */
    private fun dialog() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .first().childFragmentManager.findFragmentByTag("Navigation") as DialogFragment?

    private fun offers() = activity.findViewById<RecyclerView>(R.id.offers_list)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
}
