/*
 * Renders a place's opening hours into two text views that line up row by row. Each range of
 * weekdays sharing the same hours becomes one row, with its label in the names view and its hours
 * in the values view.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.detail

import android.view.View
import android.widget.TextView
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.OpenTimeRangeView

class OpenScheduleView(private val itemView: View) {

    fun bind(openSchedule: OpenSchedule) {
        val openScheduleContentString = StringBuilder()
        val openScheduleContentValues = StringBuilder()
        openSchedule.sameHoursWeekDayRanges.map {

            // Only the first and last day of each range are used, and both first() and last()
            // throw on an empty days list.
            OpenTimeRangeView(
                firstDay = it.days.first(),
                lastDay = it.days.last(),
                openTime = it.open,
                closeTime = it.close
            )
        }.forEach {
            // toPrintable() returns a pair: the first part goes to the names column and the second
            // to the values column.
            openScheduleContentString.append(it.toPrintable().first)
            openScheduleContentValues.append(it.toPrintable().second)

            // A newline follows every row, including the last one, so both texts have the same
            // line count and the rows stay aligned.
            openScheduleContentString.append("\n")
            openScheduleContentValues.append("\n")
        }

        itemView.findViewById<TextView>(R.id.open_schedule_content_group_names).text = openScheduleContentString.toString()
        itemView.findViewById<TextView>(R.id.open_schedule_content_group_values).text = openScheduleContentValues.toString()
    }
}
