/*
 * Publishes the window insets a root view receives as LiveData. listenForInsets installs a
 * listener that posts each new Insets value and returns the insets it received unchanged.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation

import android.view.ViewGroup
import android.view.WindowInsets
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.view_utils_library.insets.Insets

class NavigationViewInsets: MutableLiveData<Insets>() {

    fun listenForInsets(root: ViewGroup) {
        root.setOnApplyWindowInsetsListener { _, insets: WindowInsets ->
            applyInsets(insets)
        }
    }

    private fun applyInsets(insets: WindowInsets): WindowInsets {
        postValue(Insets(insets))
        return insets
    }

}
