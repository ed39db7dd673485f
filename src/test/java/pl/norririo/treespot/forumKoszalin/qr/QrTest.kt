/*
 * Feeds codes to the scanner through CodeScanner.nextCode and calls appNavigation.openQr. An item
 * link on the base URL should open that place's detail. A link to another address should go to the
 * browser as a started activity. An item id with no content should leave navigation where it was.
 * tearDown clears nextCode because it is static and shared between tests.
 */
package pl.norririo.treespot.forumKoszalin.qr

import android.os.Looper
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import scanner.CodeScanner
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class QrTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        ApplicationSettings.baseUrl = "http://127.0.0.1:9/"
        awaitContentInstalled()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After fun tearDown() {
        stopKoin()
        CodeScanner.nextCode = null
    }

    @Test fun scannedPlaceCodeOpensThatPlacesDetail() {
        // The code's address starts with baseUrl and names item 52; its detail shows this street
        // address.
        scan("http://127.0.0.1:9/item/52/cathedral")
        settle { activity.findViewById<TextView>(R.id.item_address)?.text?.startsWith("ul. Asnyka 1") == true }
    }

    @Test fun otherAddressesOpenInTheBrowserAndCodesOfMissingItemsOpenNothing() {
        val start = activity.navController.currentDestination!!.id
        // No item 9999 exists, so nothing opens.
        scan("http://127.0.0.1:9/item/9999")
        scan("https://museum.example/tickets")
        // peek leaves the intent in place, so the next call still returns it.
        settle { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals("https://museum.example/tickets", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        // Neither scan navigated within the app.
        assertEquals(start, activity.navController.currentDestination!!.id)
    }

    private fun scan(code: String) {
        // Set before openQr, which consumes it.
        CodeScanner.nextCode = code
        activity.appNavigation.openQr()
    }
}
