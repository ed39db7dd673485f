/*
 * Wraps a component as a Koin ViewModelOwner, created on demand each time it is invoked.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class RouteInformationViewModelOwner(private val callbacks: ComponentCallbacks) :
    Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    /**
     * The cast to ViewModelStoreOwner throws if it does not hold; the saved-state registry is null
     * when the component does not provide one.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            this.callbacks as ViewModelStoreOwner,
            this.callbacks as? SavedStateRegistryOwner
        )
}
