/*
 * Looks up the MapWelcomeScreenViewModel through Koin when invoked. The owner function determines
 * which ViewModel store keeps the instance, while the optional qualifier and parameters factory
 * choose the definition and provide its constructor arguments.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.MapWelcomeScreenViewModel

class MapWelcomeScreenViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<MapWelcomeScreenViewModel>(0), () -> MapWelcomeScreenViewModel {
    override fun invoke(): MapWelcomeScreenViewModel {
        // Named arguments make the parameter mapping explicit; the owner function is passed
        // unevaluated, so the store lookup waits for Koin's resolution.
        return this.callbacks.getViewModel(
            qualifier = this.qualifier,
            clazz = MapWelcomeScreenViewModel::class,
            owner = this.owner,
            parameters = this.parameters
        )
    }

}
