package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.android_utils_library.isOnWifi

/**
 * What the user lets the app keep offline, and whether it downloads only over Wi-Fi; off by default.
 */
class SynchronizationPreferences(context: Context) : Preferences("synchronization_preferences", context) {
    private val appContext = context.applicationContext
    var offlinePhotos by BoolPref("offline_photos", false)
    var offlineMap by BoolPref("offline_map", false)
    var overWifi by BoolPref("over_wifi", false)

    val downloadAllowed: Boolean get() = !overWifi || appContext.isOnWifi()
}
