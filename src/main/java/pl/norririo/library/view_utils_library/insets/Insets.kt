package pl.norririo.library.view_utils_library.insets

import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** The system bars' insets of a window, in pixels. */
@Suppress("DEPRECATION")
class Insets(windowInsets: WindowInsets) {
    val systemWindowInsetTop = windowInsets.systemWindowInsetTop
    val systemWindowInsetBottom = windowInsets.systemWindowInsetBottom
    val systemWindowInsetLeft = windowInsets.systemWindowInsetLeft
    val systemWindowInsetRight = windowInsets.systemWindowInsetRight
}

/** A screen that hands the insets of its window to the screens inside it. */
interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}

/** The insets applied to a view, updated each time the system applies new ones. */
class ViewInsetsProvider(view: View) : LiveData<Insets>() {
    init {
        view.setOnApplyWindowInsetsListener { _, insets ->
            value = Insets(insets)
            insets
        }
        view.requestApplyInsets()
    }
}

val Fragment.activityInsets: LiveData<Insets>
    get() = (requireActivity() as InsetsProvider).insetsLiveData
