/*
 * Scales with filtering, and returns the same instance when the size already matches.
 */
package pl.norririo.library.android_utils_library.bitmap

import android.graphics.Bitmap

fun Bitmap.scale(width: Int, height: Int): Bitmap =
    if (width == this.width && height == this.height) this else Bitmap.createScaledBitmap(this, width, height, true)
