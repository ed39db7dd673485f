package pl.norririo.treespot.forumKoszalin

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.norririo.library.navigationViewLibrary.navigationViewModule
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.commonMap.CommonMapModule
import pl.norririo.library.mapButtonsLibrary.mapButtonsModule

/**
 * The app: starts Koin with the modules of the app's features.
 */
class ForumKoszalinApplication : TreespotApplication() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@ForumKoszalinApplication)
            modules(listOf(navigationViewModule, CommonMapModule(), mapButtonsModule))
        }
    }
}
