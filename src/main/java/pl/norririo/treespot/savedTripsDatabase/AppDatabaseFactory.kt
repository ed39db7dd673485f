/*
 * Builds the Room AppDatabase for Koin: the invoke operator receives the injection scope, and its
 * Android application supplies the context for the named database file.
 */
package pl.norririo.treespot.savedTripsDatabase

import androidx.room.Room
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppDatabaseFactory {

    operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppDatabase {
        return Room.databaseBuilder(
            scope.androidApplication(),
            AppDatabase::class.java,
            "rowerowa_malopolska.db"
        ).build()
    }

}
