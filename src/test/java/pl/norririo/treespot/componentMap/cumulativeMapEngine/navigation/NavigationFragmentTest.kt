/*
 * Runs a navigation through NavigationFragment in a host activity that records the shown commands,
 * the selected commands and the finish. Simulated GPS fixes are fed through Robolectric's
 * LocationManager shadow. The test checks that the command list shrinks as the location moves
 * along the trace, that a foreground service starts with a notification titled for navigation, and
 * that an off-route fix shows the out-of-route text. Stopping must report the finish, and
 * detaching must remove the insets observers. Every step idles the main looper before reading the
 * host.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.lNavigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService.NavigationService

/**
 * Keeps only the last command list shown, plus every selected command in order; all the other port
 * calls do nothing.
 */
class NavigationHostActivity : AppCompatActivity(), CumulativeMapTopMarginPort, NavigationPort, NavigationFragmentStatePort {
    var shownCommands: List<Landmark> = emptyList()
    var finished = false
    override fun topMarginChanged(margin: Int) = Unit
    override fun newNavigationType(navigationType: NavigationType) = Unit
    override fun reverseTrip(navigationType: NavigationType) = Unit
    val selected = mutableListOf<Landmark?>()
    override fun onCurrentCommandSelected(landmark: Landmark?) { selected += landmark }
    override fun setActiveCommands(landmarks: List<Landmark>) { shownCommands = landmarks }
    override fun zoomOutMap() = Unit
    override fun resetCamera() = Unit
    override fun navigationFinished() { finished = true }
}

@RunWith(RobolectricTestRunner::class)
class NavigationFragmentTest {
    @After fun tearDown() = stopKoin()

    /**
     * Idles the main looper for two seconds before stamping the times. This moves Robolectric's
     * clock forward, so each fix is later than the one before it.
     */
    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
    }

    @Test fun navigationFollowsTheLocationAlongTheTrace() {
        val host = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        val fragment = NavigationFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.navigationViewModel.start(navigation = lNavigation())
        shadowOf(Looper.getMainLooper()).idle()
        // Compares class simple names, so only the kind and order of the three commands are
        // checked.
        assertEquals(listOf("Turn", "Object", "Finish"), host.shownCommands.map { it::class.simpleName })
        // nextStartedService removes the recorded intent from the shadow, so it can be read only
        // once.
        val service = shadowOf(host.application).nextStartedService
        assertEquals(NavigationService::class.java.name, service.component!!.className)
        // Builds the service from the recorded intent, calls onCreate and then onStartCommand with
        // flags 0 and startId 1, and reads the notification the service put in the foreground.
        val notification = shadowOf(Robolectric.buildService(NavigationService::class.java, service).create().startCommand(0, 1).get()).lastForegroundNotification
        assertEquals(host.getString(R.string.navigation), shadowOf(notification).contentTitle)

        val locations = shadowOf(host.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.simulateLocation(fix(54.192, 16.171))
        shadowOf(Looper.getMainLooper()).idle()
        // The first fix is past the turn, so only the object and finish commands remain.
        assertEquals(listOf("Object", "Finish"), host.shownCommands.map { it::class.simpleName })
        fragment.requireView().findViewById<ViewPager2>(R.id.commands_pager).currentItem = 1
        // Page 1 of the remaining two commands is the finish, and moving the pager reports it as
        // the selected command.
        assertEquals(listOf("Finish"), host.selected.map { it!!::class.simpleName })

        locations.simulateLocation(fix(54.191, 16.165))
        shadowOf(Looper.getMainLooper()).idle()
        // The second fix lies off the trace, so the info text switches to the out-of-route
        // message.
        assertEquals(host.getString(R.string.you_are_out_of_route), fragment.requireView().findViewById<TextView>(R.id.info_text).text.toString())

        fragment.navigationViewModel.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, host.finished)
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching destroys the fragment's view, and with it the observers registered on the
        // insets LiveData.
        assertEquals(false, fragment.insetsLiveData.hasObservers())
    }
}
