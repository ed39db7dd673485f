package pl.norririo.treespot.forumKoszalin

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.treespot.commonAudio.AudioLayout
import pl.norririo.treespot.commonAudio.AudioPlayerNotification
import pl.norririo.treespot.commonAudio.AudioPlayerService

@RunWith(RobolectricTestRunner::class)
class PlacesTest {
    @After fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun playingAudioStartsTheServiceWhoseNotificationDrivesThePlayer() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = host.get()
        val audio = Uri.parse("http://127.0.0.1/media/file/forum.wav")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, audio), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val controller = PlayerViewModel(activity, GlobalContext.get().get()).load(audio)
        val layout = AudioLayout(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(layout)
        layout.initialize(activity, controller)

        layout.findViewById<android.view.View>(pl.norririo.treespot.commonAudio.R.id.play_pause_button).performClick()
        idle()
        assertTrue(controller.mediaInfo.value is MediaInfo.Playing)
        val intent = shadowOf(activity.application).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(listOf("Rewind", "Pause", "Forward"), notification.actions.map { it.title.toString() })

        service.onStartCommand(intent.putExtra(AudioPlayerNotification.audioAction, AudioPlayerNotification.actionPlay), 0, 2)
        assertTrue(controller.mediaInfo.value is MediaInfo.Paused)
        service.onStartCommand(intent.putExtra(AudioPlayerNotification.audioAction, AudioPlayerNotification.actionForward), 0, 3)
        assertEquals(10, (controller.mediaInfo.value as MediaInfo.Paused).currentTime.inWholeSeconds)
        host.pause().stop().destroy()
    }
}
