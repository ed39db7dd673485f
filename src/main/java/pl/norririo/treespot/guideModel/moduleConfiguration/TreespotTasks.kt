/*
 * Holds the fixed list of database service tasks, each paired with an integer, that
 * GuideSerivceTaskProvider hands out for the NORMAL database.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask

object TreespotTasks : ServiceTasks {

    /**
     * The list is built once, on first access to the object. Every call to getTasks returns this
     * same list, including its single DownloadColorTask instance.
     */
    private val tasks: List<Pair<ServiceTask, Int>> = listOf(
        Pair(TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK, 100),
        Pair(TreespotTaskConstants.UPDATE_DATABASE_TASK, 80),
        Pair(DownloadColorBackgroundTask.Companion.DownloadColorTask(), 60),
        Pair(TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK, 40),
    )
    override fun getTasks(): List<Pair<ServiceTask, Int>> = tasks
}
