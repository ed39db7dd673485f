/*
 * Points baseUrl at a local address on port 9 and waits for the app content to install. It opens
 * the forum place and plays its audio, then builds the player service from the intent the app
 * started. Playback is driven through the service's notification actions, and the test checks the
 * play button, audio focus and the shown position.
 */
package pl.norririo.treespot.forumKoszalin

import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.commonAudio.AudioPlayerNotification
import pl.norririo.treespot.commonAudio.AudioPlayerService
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class PlacesTest {
    @Before fun installContent() {
        ApplicationSettings.baseUrl = "http://127.0.0.1:9/"
        // Setup fails if the content did not install.
        assertTrue(awaitContentInstalled())
    }

    @After fun tearDown() = stopKoin()

    @Test fun playingForumsAudioStartsTheServiceWhoseNotificationDrivesThePlayer() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val audio = Uri.parse("http://127.0.0.1:9/media/file/forum.wav")
        // Registers the forum audio with a 60 000 ms length and no preparation delay, so the
        // player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, audio), ShadowMediaPlayer.MediaInfo(60_000, 0))
        activity.findViewById<View>(R.id.menu_forum).performClick()
        // The view may not exist yet, hence the null-safe check.
        settle { activity.findViewById<View>(R.id.play_pause_button)?.isShown == true }
        val play = activity.findViewById<View>(R.id.play_pause_button)
        play.performClick()
        settle { play.contentDescription == "Pause" }
        // Robolectric records a started service instead of running it; the test builds it from
        // this intent.
        val intent = shadowOf(activity.application).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, intent.component!!.className)
        // Start ids 1, 2 and 3 number the successive commands sent to the same service.
        val service = Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        // While playing, the middle action reads Pause.
        assertEquals(listOf("Rewind", "Pause", "Forward"), notification.actions.map { it.title.toString() })

        // Sending actionPlay while playing pauses; putExtra replaces the earlier action extra on
        // the same intent.
        service.onStartCommand(intent.putExtra(AudioPlayerNotification.audioAction, AudioPlayerNotification.actionPlay), 0, 2)
        assertEquals("Play", play.contentDescription)
        val audioManager = shadowOf(activity.getSystemService(AudioManager::class.java)) // paused: the focus play took is given back
        // assertSame checks that the abandoned request is the very object that was requested.
        assertSame(audioManager.lastAudioFocusRequest.audioFocusRequest, audioManager.lastAbandonedAudioFocusRequest)
        service.onStartCommand(intent.putExtra(AudioPlayerNotification.audioAction, AudioPlayerNotification.actionForward), 0, 3)
        // Forward moves from 0 s to 10 s of the 60 s length.
        assertEquals("0:10 / 1:00", activity.findViewById<TextView>(R.id.play_time).text.toString())
    }
}
