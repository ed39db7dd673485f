package pl.norririo.framework.core.taskSystem

import android.content.Context

/** A background job of the app's service (database update, downloads); run by priority. */
interface ServiceTask {
    suspend fun run(context: Context)
}
