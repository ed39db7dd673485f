package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel

/**
 * The state of a map widget, folded from the results sent to it, and its one-shot events. Results
 * sent through [resultChannel] are folded in the order sent.
 */
abstract class StateWidgetModel<S, R : ViewResult<S>, E>(initialState: S, lifecycleOwner: LifecycleOwner) :
    BaseWidgetModel(lifecycleOwner) {
    private val mutableState = MutableStateFlow(initialState)
    val stateFlow: StateFlow<S> = mutableState
    protected val resultChannel = Channel<R>(Channel.UNLIMITED)
    protected val mutableEventChannel = EventChannel<E>()
    internal val eventFlow: Flow<E> = mutableEventChannel.asFlow()

    init {
        launch { for (result in resultChannel) sendResult(result) }
    }

    protected fun sendResult(result: R) {
        mutableState.value = result.toViewState(mutableState.value)
    }
}

/**
 * Draws its model's state on the map and handles its events while the scope given to start lives;
 * every event handled is then passed on once through [eventFlow].
 */
abstract class Widget<S, R : ViewResult<S>, E>(private val model: StateWidgetModel<S, R, E>) {
    private val events = Channel<E>(Channel.UNLIMITED)
    val eventFlow: Flow<E> = events.receiveAsFlow()

    abstract suspend fun S.renderState()

    open suspend fun E.resolveEvent() {}

    open fun start(coroutineScope: CoroutineScope) {
        coroutineScope.launch { model.stateFlow.collect { it.renderState() } }
        coroutineScope.launch {
            model.eventFlow.collect {
                it.resolveEvent()
                events.send(it)
            }
        }
    }

    fun startRendering(coroutineScope: CoroutineScope) = start(coroutineScope)
}
