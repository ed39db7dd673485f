/*
 * Runs a navigation for the main map. start builds a NavigationSession and publishes its initial
 * state. It then collects device locations in viewModelScope, passing each fix through the session
 * into the state flow and any speech message into the speech flow. Only one collection job exists
 * at a time, because start and clearNavigation both cancel the previous one. Any failure of the
 * location flow ends the collection and is reported as NO_PERMISSION on the current state. The
 * view model only signals closeDialogFlow; the screen builds the dialog with
 * showCloseConfirmation, whose positive button calls clearNavigation.
 */
package pl.norririo.library.navigationViewLibrary

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pl.norririo.library.navigationEngine.RouteForNavigation
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationViewLibrary.viewData.LocationError
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.SpeechMessage
import java.util.Locale

/** The main map's navigation: same following as [NavigationViewModel], exposed as flows. */
class AndroidNavigationViewModel(private val locations: DeviceLocations) : ViewModel() {

    private val mutableViewState = MutableStateFlow(NavigationViewState())
    val viewStateFlow: StateFlow<NavigationViewState> = mutableViewState
    val isNavigatingFlow: Flow<Boolean> = mutableViewState.map { it.isNavigating }

    /**
     * With no replay, messages emitted while nothing collects are lost. The 16 extra slots let
     * tryEmit succeed without suspending while a slow collector catches up.
     */
    private val mutableSpeech = MutableSharedFlow<SpeechMessage>(extraBufferCapacity = 16)
    val textToSpeechFlow: Flow<SpeechMessage> = mutableSpeech

    /**
     * With one slot, showCloseDialog's tryEmit succeeds without suspending. A second request made
     * before the first is collected is dropped.
     */
    private val mutableCloseDialog = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Each value asks the navigation screen to confirm closing, see [showCloseConfirmation]. */
    val closeDialogFlow: Flow<Unit> = mutableCloseDialog

    /**
     * Starts as the device default and is replaced by the locale passed to each start.
     */
    var locale: Locale = Locale.getDefault()
        private set

    private var job: Job? = null

    fun isNavigating(): Boolean = mutableViewState.value.isNavigating

    fun start(
        route: RouteForNavigation,
        configuration: NavigationConfiguration,
        locale: Locale,
        viewConfiguration: NavigationViewConfiguration
    ) {
        job?.cancel()
        this.locale = locale
        // The type is null here, so the session's current time to finish falls back on bike pace
        // whenever the measured speed is too low or unknown.
        val session = NavigationSession(Navigation(route.points, route.landmarks, configuration), null, viewConfiguration)
        mutableViewState.value = session.initialState()
        job = viewModelScope.launch {
            locations.updates()
                .catch { mutableViewState.value = mutableViewState.value.copy(locationError = LocationError.NO_PERMISSION) }
                .collect { location ->
                    val (state, speech) = session.onLocation(location)
                    mutableViewState.value = state
                    // Speech is emitted regardless of any sound setting. tryEmit drops the message
                    // if the buffer is full.
                    speech?.let(mutableSpeech::tryEmit)
                }
        }
    }

    fun showCloseDialog() {
        mutableCloseDialog.tryEmit(Unit)
    }

    fun clearNavigation() {
        job?.cancel()
        job = null
        // The default state has isNavigating false, which isNavigatingFlow passes on.
        mutableViewState.value = NavigationViewState()
    }

    /** The close-confirmation dialog: confirming ends the navigation. */
    fun showCloseConfirmation(context: Context): AlertDialog = AlertDialog.Builder(context)
        .setMessage(R.string.navigation_close_question)
        .setPositiveButton(R.string.navigation_close) { _, _ -> clearNavigation() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
