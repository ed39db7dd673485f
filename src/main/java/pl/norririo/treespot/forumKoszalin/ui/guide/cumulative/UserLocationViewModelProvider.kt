/*
 * Obtains the UserLocationViewModel from Koin when invoked. The owner function chooses the
 * ViewModel store, and the optional qualifier and parameters select the definition and build the
 * instance.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

class UserLocationViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<UserLocationViewModel>(0), () -> UserLocationViewModel {
    override fun invoke(): UserLocationViewModel {
        // The owner is handed over unevaluated, so the store owner is looked up only when Koin
        // resolves the ViewModel.
        return this.callbacks.getViewModel(
            this.qualifier,
            UserLocationViewModel::class, this.owner, this.parameters
        )
    }

}
