/*
 * Drives the offers feature in Robolectric against a local AppServer whose DiscountStore the tests
 * read and change directly. setUp gives the device the id PHONE and points baseUrl at the server
 * before any activity opens. Each test starts the server itself, except the server-down test,
 * which starts it only after checking the error screen. The helpers open AppActivity at the offer
 * list and wait for its three rows. Taps are sent as real down and up touch events, not
 * performClick.
 */
package pl.norririo.treespot.featureOffers

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import appserver.DiscountStore
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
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
import org.robolectric.shadows.ShadowToast
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class OffersTest {
    /**
     * A getter, so the application is read when used rather than at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = AppServer()
    private lateinit var activity: AppActivity

    @Before fun setUp() {
        // The coupon use the app reports carries this id, the same one
        // aSecondUseIsRefusedWithTheServersMessage passes to discounts.use.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, PHONE)
        ApplicationSettings.baseUrl = server.baseUrl
    }

    @After fun tearDown() {
        // Stops the Koin context so the next test can start one afresh.
        stopKoin()
        server.stop()
    }

    @Test fun listShowsTheServersCouponsAndMasksUnusableOnes() {
        server.start()
        val list = openList()
        // Rows follow the server's order of coupons.
        assertEquals(listOf("Kawa gratis", "-20% na obiad", "Bilet do kina -10 zł"), rows(list).map { it.text(R.id.offer_name) })
        // Only the first coupon is usable; the other two are covered by the unavailable mask.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows(list).map { it.findViewById<View>(R.id.unavailable_mask).visibility })
    }

    @Test fun lockedCouponCannotBeActivated() {
        server.start()
        openFirstCoupon()
        assertEquals(View.VISIBLE, view(R.id.locked).visibility)
        assertEquals("1", text(R.id.coupons_left))
        tap(view(R.id.activate))
        // Without a check-in unlock, tapping activate does not show the confirm layout.
        assertEquals(View.GONE, view(R.id.activate_offer_layout).visibility)
        // No use is recorded on the server.
        assertEquals(0, server.discounts.coupons.first().usedAmount)
    }

    @Test fun afterCheckInTheCouponActivatesAndCountsDown() {
        server.start()
        unlockByCheckIn()
        openFirstCoupon()
        assertEquals(View.GONE, view(R.id.locked).visibility)
        tap(view(R.id.activate))
        tap(view(R.id.activate_offer))
        settle { view(R.id.offer_active).isShown }
        assertEquals(app.getString(R.string.active) + "\n15:00", text(R.id.offer_active))
        // idleFor moves the main looper's clock on by 2 s and runs what came due, so the countdown
        // goes from 15:00 to 14:58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.active) + "\n14:58", text(R.id.offer_active))
        assertEquals(1, server.discounts.coupons.first().usedAmount)
    }

    @Test fun aSecondUseIsRefusedWithTheServersMessage() {
        server.start()
        unlockByCheckIn()
        openFirstCoupon()
        // Marks the coupon used on the server with the same phone and code, so the app's
        // activation is refused.
        server.discounts.coupons.first().let { server.discounts.use(it.id, PHONE, DiscountStore.codeOf(it)) }
        tap(view(R.id.activate))
        tap(view(R.id.activate_offer))
        settle { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.coupon_has_already_been_used), ShadowToast.getTextOfLatestToast())
        // The refused request adds no second use.
        assertEquals(1, server.discounts.coupons.first().usedAmount)
    }

    @Test fun serverDownShowsTheErrorStateAndTryAgainReloads() {
        // No server is running, so no rows are awaited.
        openList(loaded = false)
        settle { view(R.id.try_again).isShown }
        assertEquals(app.getString(R.string.no_internet_connection), text(R.id.info_text))
        server.start()
        tap(view(R.id.try_again))
        settle { (view(R.id.offers_list) as RecyclerView).childCount == 3 }
    }

    private fun openList(loaded: Boolean = true): RecyclerView {
        val intent = Intent(app, AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_offer_list) })
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // With loaded, waits for three laid-out rows; otherwise returns the list at once.
        return (view(R.id.offers_list) as RecyclerView).also { list -> if (loaded) settle { list.childCount == 3 } }
    }

    private fun openFirstCoupon() {
        rows(openList()).first().performClick()
        // A filled title means the detail has loaded.
        settle { text(R.id.offer_title).isNotEmpty() }
    }

    private fun unlockByCheckIn() {
        // Stores an unlock time four days ahead (UTC, in LocalDateTime's ISO text) in the
        // preferences. lockedCouponCannotBeActivated never sets it.
        ApplicationPreferences().timeUnlockedCheckIn = LocalDateTime.now(ZoneOffset.UTC).plusDays(4).toString()
    }

    /**
     * childCount counts only laid-out child views, not adapter items.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        // Down and up share one time and the point (1,1), so the view handles them as a click
        // through its touch handling.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 1f, 1f, 0)) }
        settle { true }
    }

    private companion object {
        const val PHONE = "phone-1"
    }
}
