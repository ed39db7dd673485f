/*
 * Resolves an AppNavigationFactory from the Koin scope of the given component, but only when the
 * function is invoked.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.commonModel.app.AppNavigationFactory

class AppNavigationFactoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<AppNavigationFactory>(0), () -> AppNavigationFactory {
    /**
     * Each call asks the scope again, passing the optional qualifier and parameters factory to
     * Koin unchanged.
     */
    override fun invoke(): AppNavigationFactory = this.callbacks.getKoinScope()
        .get(AppNavigationFactory::class, this.qualifier, this.parameters)

}
