/*
 * Keeps the trip content screen's state by folding results into it. Each result written to
 * resultData is passed with the previous state to mapResultToViewState, and the new state is
 * published through stateData. The fold starts from a default TripContentViewState. The user's
 * last location and the trip content arrive as separate results in either order. One-shot effects
 * such as scrolling go through a separate LiveData, wrapped in LifecycledObject.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

class TripContentViewModel(private val suspendPermissions: SuspendPermissions) :
    BaseCoroutineViewModel() {
    private val resultData = MutableLiveData<TripContentViewResult>()
    private val mutableStateData =
        MediatorLiveData<TripContentViewState>()
    val stateData: LiveData<TripContentViewState> = mutableStateData

    private var mutableContentViewEffectData =
        MutableLiveData<LifecycledObject<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<LifecycledObject<TripContentViewEffect>> =
        mutableContentViewEffectData

    init {
        // scanMap registers resultData as a source, so every later result is applied to the latest
        // state rather than to a fresh one.
        mutableStateData.scanMap(
            TripContentViewState(),
            resultData,
            ::mapResultToViewState
        )
        // Location is requested only once, when the view model is created.
        loadUserLocation()
    }

    private fun loadUserLocation() {
        // Any state other than Success is ignored, so without a location the state keeps
        // userLocation and distanceFromUser null.
        launch {
            getLastLocation(suspendPermissions).let {
                if (it is LocationState.Success) {
                    resultData.value = TripContentViewResult.LocationLoaded(it.location.toLatLngAlt())
                }
            }
        }
    }

    private fun mapResultToViewState(lastState: TripContentViewState, result: TripContentViewResult) =
        result.toViewState(lastState)

    /**
     * Content can be sent before or after the location result, because both results compute the
     * distance once the other half is present.
     */
    fun onContentLoaded(
        trip: Trip,
        description: String,
        multimedia: List<ItemMultimedia>,
        places: List<Place>,
        inFavourites: Boolean,
        categoryIds: List<Int>
    ) {
        launch {
            resultData.value =
                TripContentViewResult.ContentLoaded(trip, description, multimedia, places, inFavourites, categoryIds)
        }
    }

    /**
     * Effects are wrapped through postEvent instead of going into the state, so a scroll request
     * is not kept as part of the screen state.
     */
    fun scrollUp() = postEvent(mutableContentViewEffectData, TripContentViewEffect.ScrollUp)

    /**
     * Posts the CheckInSucceeded effect; nothing is checked here first.
     */
    fun prepareCheckInView() = postEvent(
        mutableContentViewEffectData,
        TripContentViewEffect.CheckInSucceeded
    )

    var wasAudioInitialized = false
}
