/*
 * Runs a foreground service that keeps the current AudioController playing in the background,
 * shows its notification and handles the notification's play, forward and rewind actions.
 * AudioLayout starts it while playing and stops it on Stopped, and the companion's isRunning flag
 * limits repeated start requests. The first start without an action posts the notification and
 * mirrors mediaInfo into it. The service stops itself when the controller's closeObserver emits.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

class AudioPlayerService : LifecycleService() {
    companion object {
        /**
         * This flag is shared by all callers in the process and cleared only in onDestroy, so a
         * new start is issued after the service has been destroyed.
         */
        private var isRunning = false
        fun startService(context: Context) {
            if (!isRunning) {
                ContextCompat.startForegroundService(context, Intent(context, AudioPlayerService::class.java))
                isRunning = true
            }
        }
        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioPlayerService::class.java))
        }
    }

    private val playerControllers: PlayerControllers by inject()
    /**
     * It is read once at construction, which also resolves the lazy injection; the service keeps
     * this controller for its whole life.
     */
    private val audioController: AudioController = playerControllers.current

    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A missing intent or extras gives null, and a missing key gives an empty string; both
        // reach else, as does the plain start from startService.
        when (intent?.extras?.getString(AudioPlayerNotification.audioAction, "")) {
            AudioPlayerNotification.actionPlay -> {
                if (audioController.isPlaying) audioController.pause()
                else audioController.play()
            }
            AudioPlayerNotification.actionForward -> audioController.seekForward()
            AudioPlayerNotification.actionRewind -> audioController.seekBackward()
            else -> if (!isInitialized) {
                initService()
                isInitialized = true
            }
        }
        isRunning = true
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY
    }

    private fun initService() {
        val audioPlayerNotification = AudioPlayerNotification(this)
        val notification = audioPlayerNotification.notification
        // This call is needed after startForegroundService; it puts the service in the foreground
        // with the notification.
        startForeground(AudioPlayerNotification.notificationId, notification)
        audioController.mediaInfo.observe(this, audioPlayerNotification.notificationUpdater(this))
        audioController.closeObserver.observeSkipNull(this) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }
}
