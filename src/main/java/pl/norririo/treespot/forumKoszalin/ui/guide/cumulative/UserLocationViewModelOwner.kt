/*
 * Turns a component into a Koin ViewModelOwner each time the function runs.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class UserLocationViewModelOwner(private val callbacks: ComponentCallbacks) :
    Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    /**
     * Throws ClassCastException if the component is not a ViewModelStoreOwner; the saved-state
     * registry becomes null when the component does not provide one.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            this.callbacks as ViewModelStoreOwner,
            this.callbacks as? SavedStateRegistryOwner
        )
}
