/*
 * Models an item's opening hours as schedules of per-day hours, and groups days that share hours
 * into ranges. A separate class formats a first-to-last day range and its times for display in the
 * default locale.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Opening hours of an item, by day of week.
 */
data class OpenSchedule(val hours: List<DayHours>) {

    data class DayHours(val day: DayOfWeek, val open: String, val close: String)

    data class WeekDayRange(val days: List<DayOfWeek>, val open: String, val close: String)

    /**
     * Consecutive days with the same hours, joined into one range.
     */
    val sameHoursWeekDayRanges: List<WeekDayRange>
        get() = hours.sortedBy { it.day }.fold(mutableListOf()) { ranges, day ->
            val last = ranges.lastOrNull()
            // Days are sorted Monday first. A day joins the last range only if its open and close
            // strings match exactly and it is the next weekday. Example: Mon–Fri 09:00–17:00 plus
            // Sat 10:00–14:00 gives two ranges, Mon..Fri and Sat.
            if (last != null && last.open == day.open && last.close == day.close && last.days.last().plus(1) == day.day) {
                ranges[ranges.lastIndex] = last.copy(days = last.days + day.day)
            } else {
                ranges += WeekDayRange(listOf(day.day), day.open, day.close)
            }
            ranges
        }
}

class OpenTimeRangeView(
    private val firstDay: DayOfWeek,
    private val lastDay: DayOfWeek,
    private val openTime: String,
    private val closeTime: String
) {
    /**
     * The days ("Mon - Sat", or one day) and the hours ("09:00 - 21:00").
     */
    fun toPrintable(): Pair<String, String> {
        fun name(day: DayOfWeek) = day.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val days = if (firstDay == lastDay) name(firstDay) else "${name(firstDay)} - ${name(lastDay)}"
        return days to "$openTime - $closeTime"
    }
}

interface OpenScheduleRepository {
    suspend fun getForItem(itemId: ItemId): List<OpenSchedule>
}
