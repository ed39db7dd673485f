/*
 * A property form of LayoutInflater.from for any Context, giving the same result as
 * getLayoutInflater().
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)
