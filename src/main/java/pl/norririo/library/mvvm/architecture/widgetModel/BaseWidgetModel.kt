package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * The model of a widget inside a screen: it lives as long as the owner given, and its coroutines
 * are cancelled when that owner is destroyed.
 */
abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) :
    LifecycleOwner by lifecycleOwner,
    CoroutineScope by lifecycleOwner.lifecycleScope
