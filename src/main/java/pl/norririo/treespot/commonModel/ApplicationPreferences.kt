/*
 * Exposes app-wide flags and one optional string as properties backed by a preferences store named
 * APPLICATION_PREFERENCES on the application context, each property bound to its own key from the
 * companion.
 */
package pl.norririo.treespot.commonModel

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences:Preferences (
"APPLICATION_PREFERENCES",
TreespotApplication.application
)
{
    companion object
    {
        const val WAS_FIRST_RUN="WAS_FIRST_RUN"
        const val SEGMENT_CLICK_TUTORIAL="SEGMENT_CLICK_TUTORIAL"
        const val HIGH_CONTRAST_MODE="HIGH_CONTRAST_MODE"
        const val TIME_UNLOCKED_CHECK_IN="TIME_UNLOCKED_CHECK_IN"
        const val MAP_ZOOM_BUTTONS_VISIBILITY="MAP_ZOOM_BUTTONS_VISIBILITY"
    }

    /**
     * This property is stored under the SEGMENT_CLICK_TUTORIAL key, and every boolean here passes
     * false as its default.
     */
    var wasTutorialSeen by BoolPref(SEGMENT_CLICK_TUTORIAL,false)
    var wasFirstTimeRun by BoolPref(WAS_FIRST_RUN,false)
    var highContrastEnabled by BoolPref(HIGH_CONTRAST_MODE,false)
    var timeUnlockedCheckIn by StringOrNullPref(TIME_UNLOCKED_CHECK_IN)
    var mapZoomButtonsVisibility by BoolPref(MAP_ZOOM_BUTTONS_VISIBILITY, false)
}
