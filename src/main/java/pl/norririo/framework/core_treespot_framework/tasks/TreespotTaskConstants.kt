/*
 * The guide's ready-made service tasks: building the navigation router, installing the shipped
 * content, and keeping photos and the trail network offline. Both download tasks use download,
 * which copies into a ".part" file and only then renames it onto the target. A failed copy
 * therefore never leaves a file under the target name, and the photo task can safely skip any name
 * whose file already exists.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.content.Context
import java.io.File
import java.net.URL
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

object TreespotTaskConstants {

    val CREATE_NAVIGATION_ROUTER_TASK: ServiceTask = object : ServiceTask {
        override suspend fun run(context: Context) = RouterInitializationService.defaultStart()
    }

    val UPDATE_DATABASE_TASK: ServiceTask = object : ServiceTask {
        override suspend fun run(context: Context) = TreespotDatabaseManager.installShippedContent(context)
    }

    /**
     * Keeps every item photo, in the settings' photo size, in the files dir for offline use.
     */
    val DOWNLOAD_PICTURES_TASK: ServiceTask = object : ServiceTask {
        override suspend fun run(context: Context) {
            val size = TreespotApplication.settings.photoSize
            // One folder for each photo size, so photos of different sizes do not overwrite each
            // other.
            val dir = File(context.filesDir, "photos/${size.text}").apply { mkdirs() }
            // UNION removes names that appear in both tables, so each photo is fetched once;
            // "PHOTO" is bound to kind.
            TreespotDatabaseManager.query(
                "SELECT photo FROM item WHERE photo IS NOT NULL UNION SELECT url FROM multimedia WHERE kind = ?", "PHOTO"
            ) { it.getString(0) }.forEach { name ->
                val file = File(dir, name)
                // Files already present are skipped, so a run after an interruption only fetches
                // what is missing. Only the network step moves to IO.
                if (!file.exists()) withContext(DispatcherProvider.IO) { download(UrlProvider.getPhotoUrl(name, size), file) }
            }
        }
    }

    /**
     * Keeps the trail network in the files dir for offline use.
     */
    val DOWNLOAD_MAP_TASK: ServiceTask = object : ServiceTask {
        override suspend fun run(context: Context) = withContext(DispatcherProvider.IO) {
            // Fetched again in full on each run and replaces the earlier copy.
            download("${TreespotApplication.baseUrl}update/network", File(context.filesDir, "trail_network.json"))
        }
    }

    private fun download(url: String, file: File) {
        val part = File(file.path + ".part")
        // If the copy throws, the exception is passed on before the rename, so only the ".part"
        // file is affected.
        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        part.renameTo(file)
    }
}
