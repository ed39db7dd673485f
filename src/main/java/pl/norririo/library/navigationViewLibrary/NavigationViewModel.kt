/*
 * Drives the navigation screen through LiveData. start cancels any running collection, publishes
 * the session's initial state and a NavigationStarted event, then feeds each device location
 * through a NavigationSession into viewStateData. stop cancels the collection, resets the state
 * and posts NavigationFinished. Speech is emitted only while sound is enabled; the sound and top
 * panel flags are plain switches the screen reads back.
 */
package pl.norririo.library.navigationViewLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationViewLibrary.viewData.LocationError
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.SpeechMessage

/** Follows the device's location along a [Navigation] and tells the screen and the speech what to show and say. */
class NavigationViewModel(private val locations: DeviceLocations) : ViewModel() {

    private val mutableViewState = MutableLiveData<NavigationViewState>()
    val viewStateData: LiveData<NavigationViewState> = mutableViewState

    private val mutableSoundEnabled = MutableLiveData(true)
    val soundEnabledLiveData: LiveData<Boolean> = mutableSoundEnabled

    /**
     * True means the top panel is shown.
     */
    private val mutablePanelState = MutableLiveData(true)
    val panelStateLiveData: LiveData<Boolean> = mutablePanelState

    private val mutableTextToSpeech = MutableSharedFlow<SpeechMessage>(extraBufferCapacity = 16)
    val textToSpeechFlow: Flow<SpeechMessage> = mutableTextToSpeech

    private val mutableNavigationState = MutableLiveData<LifecycledObject<NavigationStatusViewEffect>>()
    val navigationStateEvent: LiveData<LifecycledObject<NavigationStatusViewEffect>> = mutableNavigationState

    private var job: Job? = null

    /**
     * True only while the collection job runs. It is false before start, after stop, and after the
     * location flow fails, even though the last state still has isNavigating set.
     */
    val isNavigating: Boolean get() = job?.isActive == true

    fun start(navigation: Navigation) {
        job?.cancel()
        // Each start uses a fresh session, so announced landmarks and speed history begin empty.
        // The default configuration announces commands from 60 m.
        val session = NavigationSession(navigation, null, NavigationViewConfiguration())
        mutableViewState.value = session.initialState()
        mutableNavigationState.postEvent(NavigationStatusViewEffect.NavigationStarted)
        job = viewModelScope.launch {
            locations.updates()
                .catch { mutableViewState.value = mutableViewState.value?.copy(locationError = LocationError.NO_PERMISSION) }
                .collect { location ->
                    val (state, speech) = session.onLocation(location)
                    mutableViewState.value = state
                    // Messages are dropped while sound is off, not queued for later.
                    if (speech != null && mutableSoundEnabled.value == true) mutableTextToSpeech.tryEmit(speech)
                }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        mutableViewState.value = NavigationViewState()
        mutableNavigationState.postEvent(NavigationStatusViewEffect.NavigationFinished)
    }

    fun enableSound() {
        mutableSoundEnabled.value = true
    }

    fun disableSound() {
        mutableSoundEnabled.value = false
    }

    fun showTopPanel() {
        mutablePanelState.value = true
    }

    fun hideTopPanel() {
        mutablePanelState.value = false
    }
}
