/*
 * Wraps a component as a Koin ViewModelOwner, built on demand.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class CumulativeMapFeatureViewModelOwner(private val callbacks: ComponentCallbacks) :
    Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    /**
     * Throws ClassCastException unless the component is a ViewModelStoreOwner; the saved-state
     * registry is null when the component lacks one.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            this.callbacks as ViewModelStoreOwner,
            this.callbacks as? SavedStateRegistryOwner
        )
}
