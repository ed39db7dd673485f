/*
 * Small helpers for rounding numbers, counting calendar days and building item URLs.
 */
package pl.norririo.framework.core.extensions

import java.util.Calendar
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

fun Double.round(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    // For example, 3.14159.round(2) gives 314.159 × 100, which rounds to 314 and then to 3.14.
    return (this * factor).roundToLong() / factor
}

/** Whole calendar days from this day to [other]'s day; negative when [other] is earlier. */
fun Calendar.countDaysBetween(other: Calendar): Int {
    fun Calendar.dayStart() = (clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    // The result is rounded, not truncated, so a 23-hour day at a clock change (0.96 days) still
    // counts as 1.
    return ((other.dayStart() - dayStart()) / DAY_MILLIS).roundToInt()
}

private const val DAY_MILLIS = 86_400_000.0

/**
 * A trailing slash on baseUrl is dropped, so item 42 always gives ".../item/42".
 */
fun Int.generateNoSlugItemUrl(baseUrl: String): String = "${baseUrl.trimEnd('/')}/item/$this"
