/*
 * Resolves the FindRouteTopPanelViewModel through Koin's getViewModel when invoked. The owner
 * function chooses the ViewModel store that keeps the instance, and the nullable qualifier and
 * parameters pick and construct it.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel

class FindRouteTopPanelViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<FindRouteTopPanelViewModel>(0), () -> FindRouteTopPanelViewModel {
    override fun invoke(): FindRouteTopPanelViewModel {
        // The owner function stays unevaluated here, so casting the component to a store owner
        // happens only inside Koin's resolution.
        return this.callbacks.getViewModel(
            this.qualifier,
            FindRouteTopPanelViewModel::class, this.owner, this.parameters
        )
    }

}
