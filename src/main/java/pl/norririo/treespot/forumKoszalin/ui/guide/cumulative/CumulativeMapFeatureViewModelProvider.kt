/*
 * Obtains the CumulativeMapFeatureViewModel through Koin's getViewModel when invoked. The owner
 * function decides which ViewModel store holds the instance, and the optional qualifier and
 * parameters select and build it.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel

class CumulativeMapFeatureViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<CumulativeMapFeatureViewModel>(0), () -> CumulativeMapFeatureViewModel {
    override fun invoke(): CumulativeMapFeatureViewModel {
        // The owner function is passed without being called, so the component is cast to a store
        // owner only when Koin resolves the ViewModel.
        return this.callbacks.getViewModel(
            this.qualifier,
            CumulativeMapFeatureViewModel::class, this.owner, this.parameters
        )
    }

}
