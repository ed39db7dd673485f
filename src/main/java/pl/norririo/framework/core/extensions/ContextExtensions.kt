package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the intent with the platform's default fade; a non-activity context starts a new task.
 */
fun Context.startWithDefaultAnimation(intent: Intent) {
    if (this is Activity) {
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    } else {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
