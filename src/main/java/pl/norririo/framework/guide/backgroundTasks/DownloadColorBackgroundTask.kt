/*
 * A service task that downloads the category colours and writes each one into its category row.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.content.ContentValues
import android.content.Context
import java.net.URL
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * Fetches the categories' colours (`{"categoryId": "#rrggbb"}`) from the server into the database.
 */
class DownloadColorBackgroundTask {

    companion object {
        class DownloadColorTask : ServiceTask {
            override suspend fun run(context: Context) {
                // Only the network read runs on IO. Invalid JSON throws here, before any row is
                // changed.
                val colors = JSONObject(withContext(DispatcherProvider.IO) { URL("${TreespotApplication.baseUrl}update/colors").readText() })
                val db = TreespotDatabaseManager.database
                // Each key is a category id in text form, bound to "id = ?"; an id with no
                // matching row updates nothing.
                colors.keys().forEach { id ->
                    db.update("category", ContentValues().apply { put("color", colors.getString(id)) }, "id = ?", arrayOf(id))
                }
            }
        }
    }
}
