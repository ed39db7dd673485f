/*
 * Foreground service that keeps navigation running. startService launches it through
 * startForegroundService, and its first start command posts the navigation notification with
 * startForeground. isInitialized makes later start commands skip that step, and START_NOT_STICKY
 * keeps the system from recreating the service after it is killed. stopService stops it, and
 * onDestroy removes the notification.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.foregroundService

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

class NavigationService : LifecycleService() {

    companion object {

        fun startService(context: Context) {
            val startIntent = Intent(context, NavigationService::class.java)
            ContextCompat.startForegroundService(context, startIntent)
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, NavigationService::class.java)
            context.stopService(stopIntent)
        }
    }

    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // startForeground must follow startForegroundService promptly, so it runs on the first
        // command.
        if (!isInitialized) {
            initService()
            isInitialized = true
        }
        return START_NOT_STICKY
    }

    private fun initService() {
        val notification = NavigationNotification(this).getNotification()
        startForeground(NavigationNotification.notificationId, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification when leaving the foreground state.
        stopForeground(true)
    }
}
