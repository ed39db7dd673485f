package pl.norririo.library.mapButtonsLibrary.userLocation

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_NAVIGATION
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_ROTATION
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.IDLE

/**
 * The user location button's logic. A click goes IDLE -> FOLLOW -> FOLLOW_ROTATION -> FOLLOW (the
 * camera turned back north); while following, each new fix moves the camera, in FOLLOW_ROTATION the
 * compass heading turns it and in FOLLOW_NAVIGATION the direction of travel. Moving the map by hand
 * stops following.
 */
class UserLocationViewModel(
    application: Application,
    private val permissions: CoroutinePermissions
) : ViewModel() {

    private val mutableStateData = MutableLiveData<UserLocationViewState>()
    val stateData: LiveData<UserLocationViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = mutableEffectData

    private val state get() = mutableStateData.value ?: UserLocationViewState()
    private val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS).build()
    private var followJob: Job? = null
    private var lastPosition: LatLng? = null

    private val compassListener = object : SensorEventListener {
        private val rotation = FloatArray(9)
        private val orientation = FloatArray(3)

        override fun onSensorChanged(event: SensorEvent) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values)
            val heading = (Math.toDegrees(SensorManager.getOrientation(rotation, orientation)[0].toDouble()) + 360) % 360
            mutableStateData.value = state.copy(rotation = heading.toFloat())
            mutableEffectData.postEvent(UserLocationViewEffect.SetNewBearing(lastPosition, heading.toFloat()))
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    fun start() {
        if (mutableStateData.value == null) mutableStateData.value = UserLocationViewState()
    }

    fun onUserLocationButtonClicked() = when (state.buttonStateUser) {
        IDLE, FOLLOW_NAVIGATION -> setButtonState(FOLLOW)
        FOLLOW -> setButtonState(FOLLOW_ROTATION)
        FOLLOW_ROTATION -> resetToDefaultState()
    }

    fun onUserMovedMap() {
        if (state.buttonStateUser != IDLE) setButtonState(IDLE)
    }

    fun resetToDefaultState() {
        if (state.buttonStateUser == FOLLOW_ROTATION) setButtonState(FOLLOW)
        mutableEffectData.postEvent(UserLocationViewEffect.ResetCamera)
    }

    fun setButtonState(buttonState: UserLocationButtonState) {
        followJob?.cancel()
        sensorManager?.unregisterListener(compassListener)
        mutableStateData.value = UserLocationViewState(buttonState)
        if (buttonState == IDLE) return
        if (buttonState == FOLLOW_ROTATION) sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            ?.let { sensorManager.registerListener(compassListener, it, SensorManager.SENSOR_DELAY_UI) }
        followJob = viewModelScope.launch { follow(buttonState) }
    }

    private suspend fun follow(buttonState: UserLocationButtonState) {
        var first = true
        while (true) {
            when (val locationState = waitForLocation(request, permissions, 1)) {
                is LocationState.Success -> {
                    val position = locationState.location.toLatLngAlt().also { lastPosition = it }
                    val bearing = locationState.location.bearing
                    mutableEffectData.postEvent(
                        when (buttonState) {
                            FOLLOW_ROTATION -> UserLocationViewEffect.SetNewBearing(position, state.rotation)
                            FOLLOW_NAVIGATION -> UserLocationViewEffect.SetNewNavigationBearing(position, bearing)
                            else -> if (first) UserLocationViewEffect.ShowUserPosition(position)
                            else UserLocationViewEffect.MoveToPoint(position)
                        }
                    )
                    first = false
                }
                LocationState.NoLocation -> if (first) return stopFollowing(UserLocationViewEffect.NoLocationFound)
                LocationState.NoPermission -> return stopFollowing(UserLocationViewEffect.NoPermission)
                LocationState.LocationDisabled -> return stopFollowing(UserLocationViewEffect.LocationDisabled)
            }
            delay(INTERVAL_MS)
        }
    }

    private fun stopFollowing(effect: UserLocationViewEffect) {
        mutableEffectData.postEvent(effect)
        setButtonState(IDLE)
    }

    override fun onCleared() {
        sensorManager?.unregisterListener(compassListener)
    }

    private companion object {
        const val INTERVAL_MS = 2_000L
    }
}
