package pl.norririo.library.units.duration.extensions

import pl.norririo.library.kotlinUtils.languages.Language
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

/** Hours, minutes and seconds with the language's short unit names, leaving out zero parts: "1 min 30 s". */
fun Duration.toStringSecond(language: Language): String {
    val (hour, minute, second) = when (language) {
        Language.POLISH -> Triple("godz.", "min", "s")
        Language.GERMAN -> Triple("Std.", "Min.", "Sek.")
        Language.RUSSIAN -> Triple("ч", "мин", "с")
        Language.UKRAINIAN -> Triple("год", "хв", "с")
        Language.LITHUANIAN -> Triple("val.", "min.", "s")
        Language.ENGLISH, Language.CZECH, Language.FRENCH, Language.SLOVAK -> Triple("h", "min", "s")
    }
    return toComponents { hours, minutes, seconds, _ ->
        listOf(hours to hour, minutes.toLong() to minute, seconds.toLong() to second)
            .filter { it.first > 0 }
            .ifEmpty { listOf(0L to second) }
            .joinToString(" ") { "${it.first} ${it.second}" }
    }
}
