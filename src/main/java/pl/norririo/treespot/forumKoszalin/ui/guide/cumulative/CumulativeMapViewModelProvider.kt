/*
 * Fetches the CumulativeMapViewModel from Koin only when invoked. The owner function picks the
 * ViewModel store, and the optional qualifier and parameters select the definition and supply its
 * arguments.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel

class CumulativeMapViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<CumulativeMapViewModel>(0), () -> CumulativeMapViewModel {
    override fun invoke(): CumulativeMapViewModel {
        // The owner is handed over as a function, so the store owner is only looked up when Koin
        // actually resolves the ViewModel.
        return this.callbacks.getViewModel(
            this.qualifier,
            CumulativeMapViewModel::class, this.owner, this.parameters
        )
    }

}
