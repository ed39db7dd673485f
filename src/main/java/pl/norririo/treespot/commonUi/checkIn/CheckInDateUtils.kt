/*
 * Converts the stored check-in unlock time into a Date and checks whether that moment is still
 * ahead.
 */
package pl.norririo.treespot.commonUi.checkIn

import java.util.Date

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

import pl.norririo.treespot.commonModel.ApplicationPreferences

class CheckInDateUtils {
    companion object {
        /**
         * The stored text is parsed as a local date-time and read as UTC.
         */
        val checkInDate: Date?
            get() = ApplicationPreferences().timeUnlockedCheckIn?.let { timeUnlockedCheckIn ->
                DateTimeUtils.toDate( LocalDateTime.parse( timeUnlockedCheckIn ).toInstant( ZoneOffset.UTC ) )
            }
        /**
         * False with no stored time; otherwise true only while now is earlier.
         */
        val isUnLocked: Boolean get() = checkInDate?.let { locked -> Date().before(locked) } ?: false
    }
}
