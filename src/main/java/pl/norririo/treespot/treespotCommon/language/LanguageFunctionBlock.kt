package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock

/**
 * Runs each keyed block once per language: a change of the app's language, while the parent
 * lives, lets every block run again.
 */
class LanguageFunctionBlock(
    parentLifecycle: LifecycleOwner,
    logger: FunctionBlockScopeLogger
) : LoggingFunctionBlock(logger) {

    init {
        val languageAtStart = LanguageManager.data.value
        LanguageManager.data.observe(parentLifecycle) { if (it !== languageAtStart) executedKeys.clear() }
    }
}
