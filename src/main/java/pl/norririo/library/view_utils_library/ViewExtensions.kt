/*
 * Small View helpers: click shortcuts that share one action across views, visibility switches, 200
 * ms alpha fades, single-side padding, HTML text, and icon and text colour setters for
 * MaterialButton.
 */
package pl.norririo.library.view_utils_library

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/**
 * Each view gets its own listener, and all of them run the same action.
 */
fun compoundClick(vararg views: View, action: () -> Unit) = views.forEach { it.onClick(action) }

@JvmName("compoundClickAll")
fun Array<View>.compoundClick(action: () -> Unit) = forEach { it.onClick(action) }

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.evanesceView() {
    visibility = View.INVISIBLE
}

/**
 * False maps to GONE rather than INVISIBLE, so the hidden view takes no layout space.
 */
fun View.setVisibilityBoolean(visible: Boolean) = if (visible) showView() else hideView()

private const val FADE_DURATION = 200L

fun View.fadeIn() {
    // Cancelling stops a running fade-out, so its end action cannot hide the view after this
    // fade-in starts.
    animate().cancel()
    // A hidden view starts from fully transparent, while one already visible fades from its
    // current alpha.
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    // setListener(null) clears any listener left on the shared animator by an earlier animation.
    animate().alpha(1f).setDuration(FADE_DURATION).setListener(null)
}

/** Fades the view out, then makes it gone (or only invisible when [gone] is false). */
fun View.fadeOut(gone: Boolean = true) {
    // Cancelling first drops a pending fade-in, whose rising alpha would otherwise fight this
    // fade.
    animate().cancel()
    // withEndAction runs only when the fade ends normally, so a later cancel leaves the visibility
    // as it is.
    animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
        visibility = if (gone) View.GONE else View.INVISIBLE
    }
}

fun View.setTopPadding(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

fun View.setBottomPadding(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)

@Suppress("DEPRECATION")
fun TextView.setHtml(html: String) {
    // Legacy mode separates block elements such as paragraphs with two newlines.
    text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}

fun MaterialButton.setImageResource(@DrawableRes resource: Int) = setIconResource(resource)

fun MaterialButton.setTextColorResource(@ColorRes color: Int) = setTextColor(context.loadColor(color))

/**
 * The attribute may hold a direct colour or a colour resource, and loadColorAttr handles both.
 */
fun MaterialButton.setTextColorAttrResource(@AttrRes attr: Int) = setTextColor(context.loadColorAttr(attr))
