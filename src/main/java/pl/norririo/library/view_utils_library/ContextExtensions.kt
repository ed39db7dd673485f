/*
 * Helpers that turn dp and sp values into pixels using the display metrics, show short or long
 * toasts, and resolve colour resources and theme colour attributes. The Fragment versions call
 * requireContext, so they throw when the fragment is not attached.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The pixel value is truncated, not rounded: at a density of 1.5, 3 dp gives 4.5 and this returns
 * 4.
 */
fun Context.dip(value: Int): Int = dipF(value.toFloat()).toInt()

fun Context.dip(value: Float): Int = dipF(value).toInt()

fun Context.dipF(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

/**
 * Unlike dip, this returns unrounded float pixels, and sp also scales with the user's font size
 * setting.
 */
fun Context.sp(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)

fun Fragment.dip(value: Int): Int = requireContext().dip(value)

fun Fragment.dipF(value: Int): Float = requireContext().dipF(value.toFloat())

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Fragment.toast(text: String) = requireContext().toast(text)

fun Fragment.toast(@StringRes text: Int) = requireContext().toast(text)

fun Fragment.longToast(@StringRes text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

fun Context.loadColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Fragment.loadColor(@ColorRes color: Int): Int = requireContext().loadColor(color)

/** The colour a theme attribute holds, resolved to its value. */
fun Context.loadColorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A resourceId of zero means the attribute holds a literal colour in data rather than a
    // reference to a colour resource, so data is returned.
    return if (value.resourceId != 0) loadColor(value.resourceId) else value.data
}

fun Fragment.loadColorAttr(@AttrRes attr: Int): Int = requireContext().loadColorAttr(attr)

/** The colour resource a theme attribute points at. */
@ColorRes
fun Context.getAttrColorRes(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // Zero when the attribute holds a literal colour rather than a resource reference.
    return value.resourceId
}

/**
 * The same inflater as LayoutInflater.from gives for this context.
 */
fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)
