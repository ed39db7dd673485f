/*
 * Builds the audio guide's low-priority ongoing notification and keeps it current. The init block
 * registers the notification channel on Android O and later, before any notification is built.
 * notification gives the first one, in the playing state with no text. The Observer from
 * notificationUpdater rebuilds it under the same notificationId on every MediaInfo change, so the
 * existing entry is replaced rather than a new one added. Every build wires three buttons that
 * start AudioPlayerService with an audioAction extra of play, rewind or forward. Every build also
 * makes a tap on the body reopen the app's launch activity.
 */
package pl.norririo.treespot.commonAudio

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.units.duration.extensions.toStringColon

/**
 * The audio guide's ongoing notification: play/pause, rewind and forward send their action back to
 * AudioPlayerService.
 */
class AudioPlayerNotification(private val context: Context) {

    companion object {
        const val audioAction = "audioAction"
        const val actionPlay = "play"
        const val actionForward = "forward"
        const val actionRewind = "rewind"
        const val notificationId = 23424
        private const val channelId = "23462"
    }

    /**
     * Null when the package has no launch activity; build then sets no content intent, so tapping
     * the body does nothing.
     */
    private val resumeIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        ?.setPackage(null)
        ?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannel(channelId, context.getString(R.string.audio_guide), NotificationManagerCompat.IMPORTANCE_LOW)
            )
        }
    }

    val notification: Notification get() = build(null, playing = true)

    /**
     * Playing and Paused show the current and total time joined by a slash, and differ only in the
     * middle button. Error shows the error message with a play button. Finished and Stopped keep
     * the notification but clear its text.
     */
    fun notificationUpdater(context: Context) = Observer<MediaInfo> { state ->
        val notification = when (state) {
            is MediaInfo.Playing -> build("${state.currentTime.toStringColon()} / ${state.totalTime.toStringColon()}", true)
            is MediaInfo.Paused -> build("${state.currentTime.toStringColon()} / ${state.totalTime.toStringColon()}", false)
            is MediaInfo.Error -> build(context.getString(R.string.error_occurred), false)
            MediaInfo.Finished, MediaInfo.Stopped -> build(null, false)
        }
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    private fun build(text: String?, playing: Boolean): Notification =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_play)
            .setContentTitle(context.getString(R.string.audio_guide))
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .apply {
                resumeIntent?.let {
                    setContentIntent(PendingIntent.getActivity(context, 5, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                }
            }
            .addAction(action(R.drawable.ic_rewind, R.string.rewind, actionRewind, 1))
            .addAction(
                if (playing) action(R.drawable.ic_pause, R.string.pause2, actionPlay, 2)
                else action(R.drawable.ic_play, R.string.play2, actionPlay, 2)
            )
            .addAction(action(R.drawable.ic_forward, R.string.forward, actionForward, 3))
            .build()

    /**
     * Each button needs its own request code: PendingIntents whose intents differ only in extras
     * count as the same, so with one code FLAG_UPDATE_CURRENT would leave every button sending the
     * last action built. Play and pause share code 2 and the name play.
     */
    private fun action(@DrawableRes icon: Int, @StringRes title: Int, name: String, requestCode: Int) =
        NotificationCompat.Action(
            icon,
            context.getString(title),
            PendingIntent.getService(
                context,
                requestCode,
                Intent(context, AudioPlayerService::class.java).putExtra(audioAction, name),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
}
