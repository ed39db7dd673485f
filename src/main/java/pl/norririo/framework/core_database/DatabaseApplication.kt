package pl.norririo.framework.core_database

import android.app.Application

/**
 * Base application of the database layer; keeps the running instance for code without a context.
 */
abstract class DatabaseApplication : Application() {

    override fun onCreate() {
        application = this
        super.onCreate()
    }

    companion object {
        lateinit var application: DatabaseApplication
    }
}
