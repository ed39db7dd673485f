package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * Folds every value of [data] into this live data's state: the last state (or [initialState]
 * before the first one) and the value give the next state.
 */
fun <S, R> MediatorLiveData<S>.scanMap(initialState: S, data: LiveData<R>, mapFunction: (S, R) -> S) {
    addSource(data) { value = mapFunction(value ?: initialState, it) }
}

@JvmName("scanMapInto")
fun <S, R> scanMap(liveData: MediatorLiveData<S>, initialState: S, data: LiveData<R>, mapFunction: (S, R) -> S) =
    liveData.scanMap(initialState, data, mapFunction)

/** Sets the value at once on the main thread, else posts it to the main thread. */
fun <T> MutableLiveData<T>.changeValue(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) value = newValue else postValue(newValue)
}

fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(event: T) = changeValue(LifecycledObject(event))

@JvmName("postEventTo")
fun <T> postEvent(liveData: MutableLiveData<LifecycledObject<T>>, event: T) = liveData.postEvent(event)

/** Each event reaches one observer once; events already handled are skipped. */
fun <T> LiveData<LifecycledObject<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(observer) }

fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { it?.let(observer) }

@JvmName("observeSkipNullOf")
fun <T> observeSkipNull(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeSkipNull(owner, observer)
