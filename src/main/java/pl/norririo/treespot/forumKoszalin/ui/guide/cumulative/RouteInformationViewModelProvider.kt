/*
 * Resolves the RouteInformationViewModel through Koin's getViewModel when invoked. The owner
 * function selects the ViewModel store that holds the instance, and the nullable qualifier and
 * parameters choose the definition and its arguments.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewModel

class RouteInformationViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<RouteInformationViewModel>(0), () -> RouteInformationViewModel {
    override fun invoke(): RouteInformationViewModel {
        // The owner function is not called here, so the component is cast to a store owner only
        // during Koin's resolution.
        return this.callbacks.getViewModel(
            this.qualifier,
            RouteInformationViewModel::class, this.owner, this.parameters
        )
    }

}
