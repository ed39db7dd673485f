/*
 * Exercises the LiveData helpers used by view models. scanMap folds each result into the previous
 * state, the state variants keep silent updates without rendering them, and an event reaches only
 * observers present when it is posted. Owner is a BaseCoroutineViewModel used as the observers'
 * lifecycle, and calling clear ends observation.
 */
package pl.norririo.library.mvvm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.mvvm.architecture.liveData.state.stateSilentScanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewResult
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState

@RunWith(RobolectricTestRunner::class)
class StateHelpersTest {
    @After fun tearDown() = stopKoin()

    /**
     * onCleared is protected, so this subclass exposes it to end the owner's lifecycle on demand.
     */
    private class Owner : BaseCoroutineViewModel() {
        fun clear() = onCleared()
    }

    @Test fun scanMapFoldsEachResultIntoTheLastState() {
        val owner = Owner()
        val results = MutableLiveData<CheckInScreenViewResult>()
        val state = MediatorLiveData<CheckInScreenViewState>().apply {
            // The seed is only the starting value. seen counts 2 after two results, so the seed is
            // not delivered by itself.
            scanMap(CheckInScreenViewState(), results) { last, result -> result.toViewState(last) }
        }
        val seen = mutableListOf<CheckInScreenViewState>()
        state.observeSkipNull(owner) { seen += it }

        results.value = CheckInScreenViewResult.Error(Text.String("t"), Text.String("m"), Text.String("retry"))
        results.value = CheckInScreenViewResult.Loading(Text.String("t2"), Text.String("m2"))

        assertEquals(2, seen.size)
        // The Loading state keeps the retry text from the Error state before it, because each
        // result maps from the last state.
        assertEquals(Text.String("retry"), seen[1].actionButtonText)
        assertEquals(true, seen[1].isLoading)

        // After clear no further state arrives, even though results still changes.
        owner.clear()
        results.value = CheckInScreenViewResult.Loading(Text.String("t3"), Text.String("m3"))
        assertEquals(2, seen.size)
    }

    @Test fun silentStateIsKeptButNotRendered() {
        val owner = Owner()
        val loud = MutableLiveData<Int>()
        val silent = MutableLiveData<Int>()
        val state = MediatorLiveData<BoxedValue<List<Int>>>().apply {
            stateScanMap(emptyList(), loud) { last, r -> last + r }
            stateSilentScanMap(emptyList(), silent) { last, r -> last + r }
        }
        val rendered = mutableListOf<List<Int>>()
        state.observeStateSkipNull(owner) { rendered += it }

        // loud 1 renders [1]. silent 2 makes the state [1, 2] without rendering it. loud 3 renders
        // [1, 2, 3], so the silent value is still part of the later state.
        loud.value = 1
        silent.value = 2
        loud.value = 3

        assertEquals(listOf(listOf(1), listOf(1, 2, 3)), rendered)
    }

    @Test fun eventReachesObserversOnce() {
        val owner = Owner()
        val events = MutableLiveData<LifecycledObject<String>>()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        events.observeEvent(owner) { first += it }
        // The second observer subscribes after the post and gets nothing, so the event is consumed
        // rather than replayed.
        events.postEvent("a")
        events.observeEvent(owner) { second += it }

        assertEquals(listOf("a"), first)
        assertEquals(emptyList<String>(), second)
    }
}
