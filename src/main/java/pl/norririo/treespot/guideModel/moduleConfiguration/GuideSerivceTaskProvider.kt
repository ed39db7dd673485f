/*
 * Supplies the guide app's background service tasks to the shared provider base class, with each
 * task paired with an integer. Only two multimedia-related categories return tasks: picture
 * download and map download. The quest multimedia, audio guide multimedia and panorama categories
 * return no tasks. Database service tasks come from TreespotTasks, and only for the NORMAL
 * database.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

class GuideSerivceTaskProvider(
    synchronizationPreferences: SynchronizationPreferences
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {
    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> =
        listOf(Pair(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK, 2))


    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>  = emptyList()


    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> =  listOf(Pair(TreespotTaskConstants.DOWNLOAD_MAP_TASK, 1))

    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        // Any database other than NORMAL gets an empty list, so no database service tasks are
        // produced for it.
        return if (database == TreespotDatabase.NORMAL)TreespotTasks.getTasks() else emptyList()
    }

}
