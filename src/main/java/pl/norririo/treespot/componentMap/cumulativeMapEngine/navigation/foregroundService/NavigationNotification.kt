/*
 * Builds the ongoing, low-priority notification shown while navigation runs in the foreground.
 * Construction reads the channel name, the brand color and the app's launch intent. On API 26 and
 * later, construction also registers a low-importance channel. getNotification then builds on the
 * fixed channel id, so constructing this class is what makes that channel exist before the
 * notification is posted.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.componentMap.R

class NavigationNotification(private val context: Context) {

    private val channelName = context.getString(R.string.navigation)
    private val color = context.loadColor(R.color.brand_primary)

    /**
     * The !! throws during construction if the package has no launch intent. The flags bring an
     * existing app task to the front when the notification is tapped, as a launcher tap would.
     */
    private val resumeIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        .setPackage(null)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

    companion object {

        private const val channelId = "23461"

        // Public so that NavigationService can pass the same id to startForeground.
        val notificationId = 23423
    }

    /**
     * The init block runs after the property initializers above, so channelName is already set
     * when the channel is created.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun getBaseBuilder(): NotificationCompat.Builder {
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 4. No sound and only-alert-once keep updates silent.
        return NotificationCompat.Builder(context, channelId)
            .setColor(color)
            .setSmallIcon(R.drawable.ic_navigation)
            .setContentTitle(context.getString(R.string.navigation))
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    4,
                    resumeIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManagerCompat.IMPORTANCE_LOW
        )
        channel.description = "navigation"
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    fun getNotification(): Notification {
        return getBaseBuilder().build()
    }
}
