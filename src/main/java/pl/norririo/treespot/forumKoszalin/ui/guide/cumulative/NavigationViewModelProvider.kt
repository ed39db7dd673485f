/*
 * Gets the NavigationViewModel from Koin only when invoked. The owner function picks the ViewModel
 * store, and the optional qualifier and parameters select and build the instance.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.navigationViewLibrary.NavigationViewModel

class NavigationViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<NavigationViewModel>(0), () -> NavigationViewModel {
    override fun invoke(): NavigationViewModel {
        // The owner is passed as a function, so the component is cast to a store owner only when
        // Koin resolves the ViewModel.
        return this.callbacks.getViewModel(
            this.qualifier,
            NavigationViewModel::class, this.owner, this.parameters
        )
    }

}
