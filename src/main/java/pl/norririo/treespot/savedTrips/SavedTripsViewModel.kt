/*
 * Turns saved-trip data from the repository and search queries into one view state for the screen.
 * Every event becomes a SavedRoutesViewResult sent into a conflated channel, and a coroutine
 * started in init folds those results, beginning with a default SavedRoutesViewState, into the
 * mediator live data through mapResultToViewState. loadAll emits Loading and then a TripsLoaded
 * result for each repository emission, while queryTrips emits OnQuery on its own. viewEffect is
 * exposed but never posted to in this class.
 */
package pl.norririo.treespot.savedTrips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.flow.scanMapFlow
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class SavedTripsViewModel(
    private val savedTripsRepository: SavedTripsRepository,
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    /**
     * Conflated, so only the newest unconsumed result is kept and send never suspends; a result
     * the reducer has not yet taken is replaced by the next one.
     */
    private val mutableResultData = Channel<SavedRoutesViewResult>(Channel.CONFLATED)
    private val mutableViewStateLiveData = MediatorLiveData<SavedRoutesViewState>()
    val viewStateLiveData: LiveData<SavedRoutesViewState> = mutableViewStateLiveData
    private val mutableViewEffect = MutableLiveData<LifecycledObject<SavedRoutesViewEffect>>()
    val viewEffect: LiveData<LifecycledObject<SavedRoutesViewEffect>> = mutableViewEffect

    init {
        launch {
            // Reduces every incoming result into the view state published through the live data
            mutableViewStateLiveData.scanMapFlow(
                SavedRoutesViewState(),
                mutableResultData.asFlow(),
                ::mapResultToViewState
            )
        }
    }

    /**
     * Delegates the transition to the result itself, so each result type decides how it changes
     * the previous state.
     */
    private fun mapResultToViewState(
        lastState: SavedRoutesViewState,
        result: SavedRoutesViewResult
    ): SavedRoutesViewState {
        return result.toViewState(lastState)
    }

    fun loadAll(query: String) {
        blockScope.executeOnce("loadSavedTrips") {
            try {
                launch {
                    mutableResultData.send(SavedRoutesViewResult.Loading)
                }
                // Each repository emission is paired with the query passed to this call, so a
                // later queryTrips does not change the query carried by TripsLoaded.
                savedTripsRepository.observeSavedRoutes().observeSkipNull(this) {
                    launch { mutableResultData.send(SavedRoutesViewResult.TripsLoaded(it, query)) }
                }
            } catch (e: Throwable) {
                launch {
                    mutableResultData.send(SavedRoutesViewResult.Error)
                }
            }
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel the send.
     */
    fun queryTrips(query: String): Job {
        return launch { mutableResultData.send(SavedRoutesViewResult.OnQuery(query)) }
    }

    fun removeTrip(item: RouteInformation) {
        launch {
            savedTripsRepository.removeRoute(item)
        }
    }

}
