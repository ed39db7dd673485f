/*
 * A card holding a single padded TextView. The card's text and hint read and write that label.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** A card showing a query or what was chosen for it; [hint] shows while empty. */
class DefaultQueryLabelView(context: Context, attrs: AttributeSet? = null) : MaterialCardView(context, attrs) {

    private val label = TextView(context).apply {
        // Converts 12 dp to pixels, truncated. For example, a density of 2.0 gives 24 px.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    init {
        addView(label)
    }

    var text: CharSequence?
        get() = label.text
        set(value) {
            label.text = value
        }

    var hint: CharSequence?
        get() = label.hint
        set(value) {
            label.hint = value
        }
}
