package pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel

/**
 * The state of a widget folded from its results, and its events; every collector of eventFlow
 * hears every event sent after it started.
 */
abstract class StateWidgetModel<S, R : ViewResult<S>, E>(initialState: S, owner: LifecycleOwner) :
    BaseWidgetModel(owner) {
    private val mutableState = MutableStateFlow(initialState)
    val stateFlow: StateFlow<S> = mutableState
    private val mutableEvents = MutableSharedFlow<E>(extraBufferCapacity = 64)
    val eventFlow: SharedFlow<E> = mutableEvents

    protected fun sendResult(result: R) {
        mutableState.value = result.toViewState(mutableState.value)
    }

    protected suspend fun sendEvent(event: E) = mutableEvents.emit(event)
}

/** Draws the state of its model and reacts to its events while the scope given to start lives. */
abstract class Widget<S, R : ViewResult<S>, E>(private val widgetModel: StateWidgetModel<S, R, E>) {
    abstract suspend fun S.renderState()
    abstract suspend fun E.resolveEvent()

    fun start(scope: CoroutineScope) {
        scope.launch { widgetModel.stateFlow.collect { it.renderState() } }
        scope.launch { widgetModel.eventFlow.collect { it.resolveEvent() } }
    }
}
