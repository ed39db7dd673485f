/*
 * Opens AppActivity at the settings screen, with Polish stored as the app language. It checks four
 * things: choosing English restarts the app in English, the Wi-Fi-only sync switch persists, each
 * link navigates to its page, and the map download task is withheld until the active network is
 * Wi-Fi. The device locale is saved before each test and restored with LanguageManager's locale
 * afterwards, because both are process-wide and would leak into later tests.
 */
package pl.norririo.treespot.featureSettings

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideSerivceTaskProvider

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var deviceLocale: Locale

    @Before fun startInPolish() {
        // Saved before any change so tearDown can put it back.
        deviceLocale = Locale.getDefault()
        // commit writes synchronously, so the choice is stored before the activity starts.
        app.getSharedPreferences("language_memory", 0).edit().putString("locale_key", LanguageManager.Language.Pl).commit()
        LanguageManager.currentLocale = Locale(LanguageManager.Language.Pl)
    }

    @After fun tearDown() {
        stopKoin()
        LanguageManager.currentLocale = deviceLocale
        // Switching language in a test may change the JVM default locale, which later tests would
        // otherwise inherit.
        Locale.setDefault(deviceLocale)
    }

    /**
     * Adds the settings destination to any given intent, so an intent the app started also lands
     * on settings. idle runs pending main-looper work so the views are filled before use.
     */
    private fun openSettings(intent: Intent = Intent(app, AppActivity::class.java)): AppActivity =
        Robolectric.buildActivity(AppActivity::class.java, intent.putExtras(Bundle().apply { putNavigationDestination(R.id.feature_settings) }))
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun AppActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun switchingToEnglishRestartsTheAppInEnglish() {
        val settings = openSettings()
        assertEquals("O aplikacji", settings.text(R.id.about_app))
        settings.findViewById<View>(R.id.language_en).performClick()
        // Robolectric records the started activity without creating it; the test builds it from
        // the recorded intent.
        val intro = shadowOf(settings).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val started = Robolectric.buildActivity(Class.forName(intro.component!!.className) as Class<Activity>, intro).setup().get()
        // The intent the intermediate activity started is reused with the settings destination
        // added.
        val restarted = openSettings(shadowOf(started).nextStartedActivity)
        assertEquals("About the app", restarted.text(R.id.about_app))
        assertEquals("Settings", restarted.text(R.id.menu_settings))
    }

    @Test fun syncOverWifiStaysSetOnTheNextVisit() {
        openSettings().findViewById<View>(R.id.over_wifi).performClick()
        // A fresh preferences object reads the stored value, not one held by the screen.
        assertTrue(SynchronizationPreferences(app).overWifi)
        // A second visit shows the switch from what was stored.
        assertTrue(openSettings().findViewById<CompoundButton>(R.id.over_wifi).isChecked)
    }

    @Test fun linksOpenTheirPages() {
        val settings = openSettings()
        listOf(R.id.about_app to R.id.aboutAppFragment, R.id.policy_privacy to R.id.policyPrivacyFragment,
            R.id.accessibility_settings to R.id.accessibilityStatementFragment).forEach { (link, page) ->
            settings.findViewById<View>(link).performClick()
            assertEquals(page, settings.navController.currentDestination!!.id)
            // Popping back returns to settings so the next link is on screen; idle completes the
            // pop.
            settings.navController.popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun offlineDownloadsWaitForWifiWhenSyncIsLimitedToIt() {
        val preferences = SynchronizationPreferences(app).apply { offlineMap = true; overWifi = true }
        val provider = GuideSerivceTaskProvider(preferences)
        // The default active network reports no Wi-Fi transport, so the map download task is left
        // out.
        assertFalse(TreespotTaskConstants.DOWNLOAD_MAP_TASK in provider.getTasks(TreespotDatabase.NORMAL))
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        // The same provider now includes the task, so connectivity is checked on each getTasks
        // call.
        assertTrue(TreespotTaskConstants.DOWNLOAD_MAP_TASK in provider.getTasks(TreespotDatabase.NORMAL))
    }
}
