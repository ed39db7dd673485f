/*
 * Wraps HTML text. It can give the raw string back or render it into a TextView.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

data class HtmlDescription(private val html: String) {

    fun asString(): String = html

    fun loadToTextView(textView: TextView) {
        // Compact mode can leave blank space at the ends, and trim removes it.
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        // Without LinkMovementMethod, links in the text would show but would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun TextView.setDescription(description: String) = HtmlDescription(description).loadToTextView(this)
