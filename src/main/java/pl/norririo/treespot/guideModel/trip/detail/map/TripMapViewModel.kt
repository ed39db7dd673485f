/*
 * Runs a trip map screen and its check-in dialog. Results written to resultData and
 * checkInResultData are folded by scanMap into the two exposed state LiveData, each starting from
 * a default state. One-shot effects go out through an event channel shared as a Flow, and camera
 * commands are posted as LiveData events. Check-in and GPX export read the trace from stateData,
 * so they depend on onMapContentLoaded having run. Check-in also needs loadKoszalin to have
 * finished storing the forum position.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.commonModel.configuration.settings.SettingDataProvider
import pl.norririo.treespot.commonModel.loaders.loader.DefaultPlaceLoader
import pl.norririo.treespot.commonModel.model.place.repository.GuideAppPlaceRepository
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewResult
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideModel.R

class TripMapViewModel(
    private val permissions: SuspendPermissions,
    private val placeRepository: PlaceRepository
) : BaseCoroutineViewModel() {

    /**
     * Written only by loadKoszalin. It stays null while that load is running, if it never ran, or
     * if the loader returned null, and in each of those cases tryToCheckIn reports the
     * no-trip-location error.
     */
    private var forumKoszalinPosition: LatLng? = null

    /**
     * Flipped only by reverseTripDirection. Outside code can read it but not set it.
     */
    var isReversed = false
        private set

    private val placeLoader = DefaultPlaceLoader(GuideAppPlaceRepository(placeRepository)) {}

    private val resultData = MutableLiveData<TripMapViewResult>()

    /**
     * Mediator whose value is rebuilt from resultData through mapResultToViewState. The view only
     * sees it through stateData.
     */
    private val mutableStateData: MediatorLiveData<TripMapViewState> = MediatorLiveData()

    val stateData: LiveData<TripMapViewState> = mutableStateData

    private val checkInResultData = MutableLiveData<CheckInScreenViewResult>()

    private val mutableCheckInStateData: MediatorLiveData<CheckInScreenViewState> = MediatorLiveData()

    val checkInStateData: LiveData<CheckInScreenViewState> = mutableCheckInStateData

    private val mutableViewEffectData = EventChannel<TripMapViewEffect>()

    // Shared, as both the map and the content screen collect it, each for its own effects
    val viewEffectData: Flow<TripMapViewEffect> = mutableViewEffectData.asFlow().shareIn(this, SharingStarted.WhileSubscribed())

    /**
     * Camera commands are wrapped in LifecycledObject by postEvent, apart from the shared effect
     * flow.
     */
    private val mutableCameraViewEffectData = MutableLiveData<LifecycledObject<TripMapNavigationViewEffect>>()

    val cameraViewEffectData: LiveData<LifecycledObject<TripMapNavigationViewEffect>> = mutableCameraViewEffectData

    /**
     * Each result LiveData feeds its mediator. Every new result is combined with the previous
     * state, beginning from a freshly constructed default state.
     */
    init {
        mutableStateData.scanMap(TripMapViewState(), resultData, ::mapResultToViewState)
        mutableCheckInStateData.scanMap(CheckInScreenViewState(), checkInResultData, ::mapCheckInResultToViewState)
    }

    /**
     * Hands the reduction to the result's own toViewState, so each result type decides which
     * fields of the last state it replaces.
     */
    private fun mapResultToViewState(lastState: TripMapViewState, result: TripMapViewResult): TripMapViewState = with(result) {
        toViewState(lastState)
    }

    private fun mapCheckInResultToViewState(lastState: CheckInScreenViewState, result: CheckInScreenViewResult): CheckInScreenViewState = with(result) {
        toViewState(lastState)
    }

    /**
     * The trace enters state only through this result. The reducer keeps it there for later reads
     * by getLocationDistanceFromTrip and downloadGpxFile.
     */
    fun onMapContentLoaded(trace: TripTrace, defaultPadding: Int) {
        resultData.value = TripMapViewResult.MapContentLoaded(trace)
    }

    fun loadKoszalin() {
        launch {
            val forumKoszalin = placeLoader.loadForumKoszalin()
            if (forumKoszalin != null) {
                forumKoszalinPosition = forumKoszalin.position
            }
        }
    }

    /**
     * Sets the dialog to loading first, then waits for a fix. It rejects mock-provider locations
     * and needs both a route distance and the forum position before it judges distances. Each path
     * ends in exactly one success or error result.
     */
    fun tryToCheckIn() {
        launch {
            sendLoading()

            // Any state other than Success, including a permission or timeout outcome, gets the
            // generic location error.
            when (val locationState = waitForLocation(LocationRequests.fastLocationRequest, CoroutinePermissions.instance, 4)) {
                is LocationState.Success -> locationState.location.let { location ->
                    if (!location.isFromMockProvider) {
                        val latLng = locationState.toLatLng()
                        val locationDistance = getLocationDistanceFromTrip(latLng)
                        val forumKoszalin = forumKoszalinPosition
                        // A null distance means no closest trace point was found, for example
                        // before a trace is loaded.
                        if (forumKoszalin != null && locationDistance != null) {
                            // Example: 50 m from the route and 1500 m from the forum gives
                            // success. 150 m from the route gives out-of-route whatever the forum
                            // distance is. 50 m and 800 m gives too-close. When both checks fail,
                            // out-of-route wins because its branch comes first.
                            val forumKoszalinDistance = latLng.distanceToPoint(forumKoszalin)

                            // Check-in needs the user on the route (< 100 m) and away from the forum (> 1000 m)
                            when {
                                (locationDistance.inMeters < 100 && forumKoszalinDistance.inMeters > 1000) -> sendSuccess()
                                locationDistance.inMeters >= 100 -> sendError("\uD83E\uDD14\n\n${TreespotApplication.getString(R.string.msg_out_of_route)}")
                                forumKoszalinDistance.inMeters <= 1000 -> sendError("\uD83E\uDD14\n\n${TreespotApplication.getString(R.string.msg_too_close_forum)}")
                            }
                        } else {
                            // Reached when the forum position is still unknown or the trace gives
                            // no distance.
                            sendError("\uD83E\uDD14\n\n${TreespotApplication.getString(R.string.msg_no_trip_location)}")
                        }
                    } else {
                        // Mock locations are refused with the same message as a failed location
                        // lookup.
                        sendError("\uD83E\uDD14\n\n${TreespotApplication.getString(R.string.location_error)}")
                    }
                }
                else -> sendError("\uD83E\uDD14\n\n${TreespotApplication.getString(R.string.location_error)}")
            }
        }
    }

    /**
     * The trace points become an empty list when no trace is in state yet, so an empty file can be
     * offered. A refused permission gives FilePermissionDenied. Any Throwable thrown by the
     * permission request or by sending becomes DownloadGpxError.
     */
    fun downloadGpxFile(name: String) {
        launch {
            try {
                val allTracePoints = stateData.value?.tripTrace?.allPoints ?: emptyList()
                val storagePermissionEffect = if (permissions.requestExternalStorageWrite()) {
                    TripMapViewEffect.DownloadGpx(allTracePoints, name)
                } else {
                    TripMapViewEffect.FilePermissionDenied
                }
                mutableViewEffectData.sendEvent(storagePermissionEffect)
            } catch (error: Throwable) {
                mutableViewEffectData.sendEvent(TripMapViewEffect.DownloadGpxError)
            }
        }
    }

    fun zoomOutMap() {
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ZoomOutMap)
    }

    fun resetCamera() {
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ResetCamera)
    }

    /**
     * Shown while waitForLocation runs, before any distance checks.
     */
    private fun sendLoading() {
        checkInResultData.value =
            CheckInScreenViewResult.Loading(
                Text.String(TreespotApplication.getString(R.string.check_in)),
                Text.String(TreespotApplication.getString(R.string.msg_checking_location))
            )
    }

    private fun sendSuccess() {
        val title = Text.String(TreespotApplication.getString(R.string.bravo))
        // The setting is parsed as a day count, and 4 is used if it is not a number. With a value
        // of 4, a check-in on day D ends at the start of day D+5, so the time string is always
        // 00:00.
        val checkInEndDate = LocalDate
            .now()
            .plusDays((SettingDataProvider.checkInEndTimeValue.toLongOrNull() ?: 4L) + 1)
            .atStartOfDay()
        // ofPattern without a locale uses the default locale, so the month abbreviation follows
        // the device language.
        val checkInEndDateString = checkInEndDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
        val checkInEndTimeString = checkInEndDate.format(DateTimeFormatter.ofPattern("HH:mm"))
        val msg = Text.String(
            "\uD83D\uDC4F\n\n${TreespotApplication.getString(R.string.msg_unlocked_offers)} $checkInEndDateString${TreespotApplication.getString(R.string.msg_to_hour)} $checkInEndTimeString"
        )
        val action = Text.String(TreespotApplication.getString(R.string.show_coupons))

        checkInResultData.value =
            CheckInScreenViewResult.Success(
                title,
                msg,
                action
            )
        // Stored as the LocalDateTime ISO string after the success result is published.
        ApplicationPreferences().timeUnlockedCheckIn = checkInEndDate.toString()
    }

    /**
     * The caller builds the message text. This method only adds the fixed title and retry action.
     */
    private fun sendError(errorMessage: String) {
        val title = Text.String(TreespotApplication.getString(R.string.attention))
        val msg = Text.String(errorMessage)
        val action = Text.String(TreespotApplication.getString(R.string.try_again))

        checkInResultData.value =
            CheckInScreenViewResult.Error(
                title,
                msg,
                action
            )
    }

    /**
     * Measures the distance to the nearest trace point rather than to the route line. It returns
     * null when closestPointTo gives no point.
     */
    private fun getLocationDistanceFromTrip(userPosition: LatLng): Distance? {

        val tripTracePoints = stateData.value?.tripTrace?.allPoints ?: emptyList()
        val closestPoint: ClosestPoint = (userPosition.closestPointTo(tripTracePoints) ?: return null)

        return userPosition.distanceToPoint(closestPoint.point)
    }

    /**
     * Launched because sendEvent suspends. The flag is flipped before sending, so the effect
     * carries the new direction.
     */
    fun reverseTripDirection() = launch {
        isReversed = !isReversed
        mutableViewEffectData.sendEvent(TripMapViewEffect.ReverseTripDirection(isReversed))
    }

    /**
     * Forwards the landmark unchanged as an effect for the screens collecting viewEffectData.
     */
    fun onCurrentCommandSelected(landmark: Landmark): Job = launch {
        mutableViewEffectData.sendEvent(TripMapViewEffect.SelectedCommand(landmark))
    }

    /**
     * Forwards the whole list as one effect. No state is kept here.
     */
    fun setActiveCommands(landmarks: List<Landmark>) = launch {
        mutableViewEffectData.sendEvent(TripMapViewEffect.ActiveCommands(landmarks))
    }
}
