/*
 * Lets a ViewModelProvider build view models through the global Koin container, using the
 * qualifier and parameters given here. Either may be null.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Makes the requested view model from its Koin definition.
 */
class KoinViewModelFactory(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : ViewModelProvider.Factory {

    /**
     * Resolves the Kotlin class of modelClass from the started Koin context, so Koin must be
     * started before this runs.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GlobalContext.get().get(modelClass.kotlin, qualifier, parameters)
}
