/*
 * Wraps an already resolved colour and turns it into a single-colour ColorStateList that applies
 * in every view state. loadIntegerColor resolves a colour resource through ContextCompat first.
 */
package pl.norririo.library.view_utils_library.color

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A resolved colour value. */
class IntegerColor(val color: Int) {
    fun toColorStateList(): ColorStateList = ColorStateList.valueOf(color)
}

fun Context.loadIntegerColor(@ColorRes color: Int) = IntegerColor(ContextCompat.getColor(this, color))
