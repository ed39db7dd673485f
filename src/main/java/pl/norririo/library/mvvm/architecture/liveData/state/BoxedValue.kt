package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A state with a flag: a silent state is kept (later results fold into it) but not rendered.
 */
class BoxedValue<S>(val value: S, val isSilent: Boolean = false)

private fun <S, R> MediatorLiveData<BoxedValue<S>>.scan(initial: S, source: LiveData<R>, silent: Boolean, map: (S, R) -> S) =
    addSource(source) { value = BoxedValue(map(value?.value ?: initial, it), silent) }

fun <S, R> MediatorLiveData<BoxedValue<S>>.stateScanMap(initialState: S, data: LiveData<R>, mapFunction: (S, R) -> S) =
    scan(initialState, data, false, mapFunction)

fun <S, R> MediatorLiveData<BoxedValue<S>>.stateSilentScanMap(initialState: S, data: LiveData<R>, mapFunction: (S, R) -> S) =
    scan(initialState, data, true, mapFunction)

fun <S> LiveData<BoxedValue<S>>.observeStateSkipNull(owner: LifecycleOwner, observer: (S) -> Unit) =
    observe(owner) { box -> if (box != null && !box.isSilent) observer(box.value) }
