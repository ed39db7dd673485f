/*
 * Preferences store under SETTING_DATA_PROVIDER_NAME, created with the application context on
 * first access, so TreespotApplication.application must be set by then.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

object SettingDataProvider : Preferences(
    name = SETTING_DATA_PROVIDER_NAME,
    context = TreespotApplication.application as Context
) {

    private const val CHECK_IN_END_TIME_KEY = "app_discount_time_to_use_after_checkin"
    private const val checkInEndTimeDefaultValue = ""

    /**
     * Delegated string preference; reads return the default until a value is written.
     */
    var checkInEndTimeValue by StringPref(CHECK_IN_END_TIME_KEY, checkInEndTimeDefaultValue)

}
