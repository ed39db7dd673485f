/*
 * Builds the Koin module for the shared map code: one settings object stored in Android shared
 * preferences and bound under the MapSettings type, and a new TilePickViewModel for each request,
 * all given that same settings object.
 */
package pl.norririo.treespot.commonMap

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.commonMap.mapengine.mapSettings.MapSettings
import pl.norririo.treespot.commonMap.mapengine.mapSettings.PersistentMapSettings
import pl.norririo.treespot.commonMap.mapengine.tilePick.TilePickViewModel

object CommonMapModule {

    operator fun invoke(): Module {
        return module {

            single {
                // Mode 0 is private mode, so only this app can read the settings file.
                val preferences = androidApplication().getSharedPreferences("map_settings", 0)
                PersistentMapSettings(preferences)
            } bind MapSettings::class

            factory<TilePickViewModel> {
                TilePickViewModel(get<MapSettings>())
            }
        }
    }
}
