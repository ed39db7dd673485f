package pl.norririo.framework.core_treespot_framework.configuration

import android.util.Log
import androidx.annotation.StringRes
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.image.ImageManager
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.guide.router.RouterInitializationService

/**
 * Base application of a guide app; its companion serves code that has no context at hand.
 * On start it runs the guide's service tasks on the main thread, highest priority first, one
 * after another; tasks that wait on the network do so on IO.
 */
abstract class TreespotApplication : DatabaseApplication() {

    protected abstract val applicationSettings: AbstractApplicationSettings

    protected abstract fun createServiceTaskProvider(): CoreTreespotServiceTaskProvider

    override fun onCreate() {
        application = this
        settings = applicationSettings
        super.onCreate()
        val tasks = createServiceTaskProvider().getTasks(TreespotDatabase.NORMAL)
        MainScope().launch {
            tasks.forEach { task ->
                try {
                    task.run(this@TreespotApplication)
                } catch (e: Exception) {
                    Log.w("TreespotApplication", "service task failed", e)
                }
            }
        }
    }

    companion object {
        lateinit var application: TreespotApplication
        lateinit var settings: AbstractApplicationSettings
        val imageManager = ImageManager()

        val baseUrl: String get() = settings.baseUrl

        val controlledRouter: Thread get() = RouterInitializationService.router

        fun getString(@StringRes resId: Int): String = application.getString(resId)
    }
}
