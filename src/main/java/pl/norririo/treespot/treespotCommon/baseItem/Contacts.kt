/*
 * Contact values of an item. Each one checks its format with Android's Patterns and opens the
 * matching app through an intent.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

data class Www(val url: String) {
    /**
     * matches needs the whole string to fit the pattern, not just part of it.
     */
    fun isValid() = Patterns.WEB_URL.matcher(url).matches()

    /**
     * startActivity throws ActivityNotFoundException if no app can handle the intent.
     */
    fun openInBrowser(context: Context) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

data class Email(val address: String) {
    fun isValid() = Patterns.EMAIL_ADDRESS.matcher(address).matches()

    /**
     * The mailto scheme with ACTION_SENDTO limits the handlers to mail apps.
     */
    fun writeTo(context: Context) =
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
}

/**
 * The item's phone numbers; with more than one the user picks which to dial.
 */
data class PhoneNumbers(val numbers: List<String>) {
    fun isNotEmpty() = numbers.isNotEmpty()

    fun openDialer(context: Context, fragmentManager: FragmentManager) {
        fun dial(number: String) = context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        // A single number is dialed at once. With more numbers, a dialog lists them and dials the
        // one at the tapped index. An empty list shows an empty dialog.
        if (numbers.size == 1) return dial(numbers.first())
        AlertDialog.Builder(context)
            .setItems(numbers.toTypedArray()) { _, which -> dial(numbers[which]) }
            .show()
    }
}
