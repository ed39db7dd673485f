/*
 * String and date helpers for search matching and for formatting dates in the default locale.
 */
package pl.norririo.library.android_utils_library

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Zips two equal-length strings into a letter-to-letter map, pairing each Polish letter with its
 * plain counterpart.
 */
private val polishSigns = "ąćęłńóśźżĄĆĘŁŃÓŚŹŻ".zip("acelnoszzACELNOSZZ").toMap()

/**
 * Letters outside the map pass through unchanged; for example "Łódź" becomes "Lodz" and then
 * "lodz".
 */
fun String.removePolishSignsAndLowerCase(): String = map { polishSigns[it] ?: it }.joinToString("").lowercase()

fun String.toDefaultDate(format: SimpleDateFormat): Date? =
    try {
        format.parse(this)
    } catch (e: ParseException) {
        // An unparseable string gives null instead of an exception.
        null
    }

fun Date.toDefaultString(): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(this)

fun Date.toDefaultStringWithoutHours(): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(this)
