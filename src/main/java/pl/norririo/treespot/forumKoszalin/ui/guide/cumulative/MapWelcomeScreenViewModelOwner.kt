/*
 * Adapts a component into a Koin ViewModelOwner, built only when the function is called.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class MapWelcomeScreenViewModelOwner(private val callbacks: ComponentCallbacks) :
    Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    /**
     * The store-owner cast throws on a mismatch; the registry cast is safe and gives null when the
     * component has none.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            this.callbacks as ViewModelStoreOwner,
            this.callbacks as? SavedStateRegistryOwner
        )
}
