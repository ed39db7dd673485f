package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * What the user lets the app keep offline; off by default.
 */
class SynchronizationPreferences(context: Context) : Preferences("synchronization_preferences", context) {
    var offlinePhotos by BoolPref("offline_photos", false)
    var offlineMap by BoolPref("offline_map", false)
}
