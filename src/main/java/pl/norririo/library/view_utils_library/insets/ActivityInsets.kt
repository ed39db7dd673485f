/*
 * The same as activityInsets: it casts the host activity to InsetsProvider and throws when the
 * fragment is detached or the activity is not one.
 */
package pl.norririo.library.view_utils_library.insets

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

fun Fragment.getActivityInsets(): LiveData<Insets> = activityInsets
