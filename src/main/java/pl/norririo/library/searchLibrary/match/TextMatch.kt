package pl.norririo.library.searchLibrary.match

import java.text.Normalizer

private val marks = "\\p{Mn}+".toRegex()

private fun String.folded() =
    Normalizer.normalize(lowercase(), Normalizer.Form.NFD).replace(marks, "").replace('ł', 'l')

/**
 * True when every word of the clause is a part of this text, whatever the case and accents.
 */
fun String.matchesClause(clause: String): Boolean {
    val words = clause.folded().split(' ').filter { it.isNotEmpty() }
    val text = folded()
    return words.isNotEmpty() && words.all { it in text }
}
