package pl.norririo.library.mvvm.architecture.flow

import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** One-shot events: each one sent is collected once, events sent before collection wait. */
class EventChannel<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    suspend fun sendEvent(event: T) = channel.send(event)

    fun asFlow(): Flow<T> = channel.receiveAsFlow()
}

fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = receiveAsFlow()

/** Like scanMap for a flow: folds each value into the state until the collecting scope ends. */
suspend fun <S, R> MediatorLiveData<S>.scanMapFlow(initialState: S, flow: Flow<R>, mapFunction: (S, R) -> S) =
    flow.collect { value = mapFunction(value ?: initialState, it) }
