package pl.norririo.library.units.duration.extensions

import kotlin.time.Duration

/** Rounded to whole minutes: "45 min", "2 h 5 min", "3 h". */
fun Duration.toStringMinute(): String {
    val minutes = (inWholeSeconds + 30) / 60
    val hours = minutes / 60
    val rest = minutes % 60
    return when {
        hours == 0L -> "$rest min"
        rest == 0L -> "$hours h"
        else -> "$hours h $rest min"
    }
}

/** "m:ss", or "h:mm:ss" from an hour up. */
fun Duration.toStringColon(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}
