package pl.norririo.framework.core_treespot_framework.configuration

import pl.norririo.framework.core_database.DatabaseApplication

/**
 * Base application of a guide app; its companion serves code that has no context at hand.
 */
abstract class TreespotApplication : DatabaseApplication() {

    override fun onCreate() {
        application = this
        super.onCreate()
    }

    companion object {
        lateinit var application: TreespotApplication
    }
}
