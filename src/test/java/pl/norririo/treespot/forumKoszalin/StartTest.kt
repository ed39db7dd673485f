/*
 * Checks the app's two ways in. The launcher intent opens an activity that starts AppActivity,
 * which shows the home screen. An intent carrying a navigation destination opens AppActivity
 * straight on that screen.
 */
package pl.norririo.treespot.forumKoszalin

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After fun tearDown() = stopKoin()

    @Test fun launcherOpensAppActivityAtHome() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val intro = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Robolectric records the next activity without creating it; the test builds it itself.
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(AppActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(AppActivity::class.java, next).setup().get()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination!!.id)
    }

    @Test fun destinationExtraOpensThatScreen() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(android.os.Bundle().apply { putNavigationDestination(R.id.feature_settings) })
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // The feature_settings id opens the settingsFragment destination.
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination!!.id)
    }
}
