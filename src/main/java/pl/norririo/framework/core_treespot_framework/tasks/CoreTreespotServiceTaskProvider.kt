package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

/**
 * Puts together the tasks of a guide: those of its database always, the offline photo and map
 * tasks only when the user keeps them offline and the network allows downloads.
 */
abstract class CoreTreespotServiceTaskProvider(
    private val synchronizationPreferences: SynchronizationPreferences
) {
    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>>

    /**
     * In priority order, highest first.
     */
    fun getTasks(database: TreespotDatabase): List<ServiceTask> {
        val download = synchronizationPreferences.downloadAllowed
        val tasks = getServiceTasksForDatabase(database) + getQuestMultimediaTasks() +
            getAudioGuideMultimediaTasks() + getPanoramasTasks() +
            (if (download && synchronizationPreferences.offlinePhotos) getOfflinePhotoTasks() else emptyList()) +
            (if (download && synchronizationPreferences.offlineMap) getMapOfflineTasks() else emptyList())
        return tasks.sortedByDescending { it.second }.map { it.first }
    }
}
