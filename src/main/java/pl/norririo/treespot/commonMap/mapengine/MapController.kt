/*
 * Connects a map view to a user-location view model and an optional compass button.
 * prepareMapButton subscribes to the model's state and one-shot effects, using this controller as
 * the lifecycle owner, then starts the model. Once the map engine is ready (postOnMap), it also
 * registers move and rotate gesture listeners. States set the location button's mode and rotation,
 * and effects become toasts or camera updates. Rotation from gestures, camera resets and follow
 * mode all go through setNewBearingOnCompass, so the compass does nothing until prepareMapButton
 * has stored one.
 */
package pl.norririo.treespot.commonMap.mapengine

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mapButtonsLibrary.compass.CompassButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewState
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.createAttributesCameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.createPointCameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.engine.addOnMoveGestureListener
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.commonMap.mapengine.compass.CompassBearing

public class MapController(
    private val context: Context,
    override val lifecycle: Lifecycle,
    private val mapboxView: MapboxView,
    internal val userLocationViewModel: UserLocationViewModel,
    private val mapButtonEffect: ((UserLocationViewEffect) -> Unit)? = null
) : LifecycleOwner {

    /**
     * Effect handling keeps two separate instances, so ordinary and navigation bearing lookups
     * never go through the same CachedBearing object.
     */
    private val cachedBearing = CachedBearing()
    private val cachedNavigationBearing = CachedBearing()
    /**
     * Stays null until prepareMapButton supplies a button; every compass update uses safe calls
     * and is skipped while it is null.
     */
    private var compassButton: CompassButton? = null

    public fun prepareMapButton(
        mapButton: UserLocationButton,
        compassButton: CompassButton? = null
    ) {
        this.compassButton = compassButton
        // Observation is tied to the lifecycle passed to the constructor, since the controller is
        // its own LifecycleOwner; null states never reach the renderer.
        userLocationViewModel.stateData.observeSkipNull(this) { userLocationViewState ->
            renderLocationViewState(userLocationViewState, mapButton)
        }
        // Called only after the state observer is attached.
        userLocationViewModel.start()
        mapButton.onClick { userLocationViewModel.onUserLocationButtonClicked() }
        // Any drag of the map shows the user marker again and reports the move to the model.
        mapboxView.postOnMap { mapEngine ->
            val moveGestureListener: () -> Unit = {
                mapEngine.showUserLocationMarker()
                userLocationViewModel.onUserMovedMap()
            }
            mapEngine.addOnMoveGestureListener(moveGestureListener)
        }
        // The optional external callback sees each effect before the controller handles it itself.
        userLocationViewModel.effectData.observeEvent(this) { userLocationViewEffect ->
            mapButtonEffect?.invoke(userLocationViewEffect)
            resolveLocationViewEffect(userLocationViewEffect)
        }
        mapboxView.postOnMap { mapEngine ->
            mapEngine.addOnRotateGestureListener(object : RotateGestureListener {
                // The compass is updated from onRotate and onGestureEnd, so the start of a gesture
                // needs no handling.
                override fun onGestureStart() {
                    // noop
                }

                override fun onRotate() {
                    onRotationChanged(mapEngine)
                }

                override fun onGestureEnd() {
                    // Recomputed at the end so the compass matches the bearing the gesture settled
                    // on.
                    onRotationChanged(mapEngine)
                }
            })
        }
        if (compassButton != null) {
            // Uses the smart-cast parameter rather than the field; both refer to the same button
            // here.
            compassButton.onClick {
                userLocationViewModel.resetToDefaultState()
                compassButton.animate().rotation(0f).start()
                // gone = false hides the compass but keeps its space in the layout.
                compassButton.fadeOut(gone = false)
            }
        }
    }

    internal fun onRotationChanged(mapView: MapEngine<*>) {
        // Turns the camera bearing into the opposite rotation for the icon. For example, a bearing
        // of 90 gives 270, and a bearing of 0 gives 360 rather than 0.
        val newBearing = 360 - mapView.cameraPosition.bearing.toFloat()
        setNewBearingOnCompass(newBearing)
    }

    internal fun setNewBearingOnCompass(bearing: Float) {
        compassButton?.rotation = bearing
        // CompassBearing decides whether the current angle is worth showing the compass.
        val compassBearing = CompassBearing(bearing)
        if (compassBearing.shouldShowButton) {
            compassButton?.fadeIn()
        } else {
            compassButton?.fadeOut(gone = false)
        }
    }

    /**
     * Every branch either shows a toast or posts a camera update to the map engine, so updates run
     * only once the engine is available.
     */
    private fun resolveLocationViewEffect(effect: UserLocationViewEffect) = when (effect) {
        is UserLocationViewEffect.ShowUserPosition -> mapboxView.postOnMap { mapEngine ->
            val cameraPositionUpdate = createPointCameraPositionUpdate(effect.position) {
                animate = true
                tilt = 0.0
                // Centers on the user with the tilt flattened; dontZoomOut is set only for this
                // recentering.
                dontZoomOut = true
            }
            mapEngine.showUserLocationMarker()
            mapEngine.updateCamera(cameraPositionUpdate)
        }

        // Shows the same location_disabled text as LocationDisabled.
        UserLocationViewEffect.NoLocationFound -> {
            context.toast(context.getString(R.string.location_disabled))
        }
        UserLocationViewEffect.LocationDisabled ->
            context.toast(context.getString(R.string.location_disabled))

        UserLocationViewEffect.NoPermission ->
            context.toast(context.getString(R.string.location_permission_denied))

        is UserLocationViewEffect.ResetCamera ->
            createAttributesCameraPositionUpdate {
                bearing = 0.0
                tilt = 0.0
                animate = true
            }.let { cameraPositionUpdate ->
                mapboxView.postOnMap { mapEngine ->
                    mapEngine.showUserLocationMarker()
                    mapEngine.updateCamera(cameraPositionUpdate)
                    // The camera moves here without a rotate gesture, so the compass is reset
                    // directly instead of waiting for the gesture listener.
                    setNewBearingOnCompass(0f)
                }
            }

        is UserLocationViewEffect.MoveToPoint ->
            createPointCameraPositionUpdate(effect.position) {
                animate = true
            }.let { cameraPositionUpdate ->
                mapboxView.postOnMap { mapEngine ->
                    mapEngine.updateCamera(cameraPositionUpdate)
                }
            }

        is UserLocationViewEffect.SetNewBearing ->
            (effect.position?.let { position ->
                createPointCameraPositionUpdate(position) {
                    // With a position, the camera also recenters. Without one, only bearing, tilt
                    // and animation change.
                    bearing = cachedBearing.getBearing(effect.bearing)
                    tilt = 0.0
                    animate = true
                }
            } ?: createAttributesCameraPositionUpdate {
                bearing = cachedBearing.getBearing(effect.bearing)
                tilt = 0.0
                animate = true
            }).let { cameraPositionUpdate ->
                mapboxView.postOnMap { mapEngine ->
                    mapEngine.showUserLocationMarker()
                    mapEngine.updateCamera(cameraPositionUpdate)
                }
            }

        is UserLocationViewEffect.SetNewNavigationBearing ->
            createPointCameraPositionUpdate(effect.position) {
                // If the cache yields null, the raw effect bearing is used. Subtracting 360 keeps
                // the same heading, so 30 becomes -330.
                bearing = (cachedNavigationBearing.getBearing(effect.bearing)
                    ?: effect.bearing.toDouble()) - 360
                tilt = 0.0
                animate = true
                // Navigation always sets the zoom to 14.0, unlike the other camera updates.
                zoom = 14.0
            }.let { cameraPositionUpdate ->
                mapboxView.postOnMap { mapEngine ->
                    mapEngine.showUserLocationMarker()
                    mapEngine.updateCamera(cameraPositionUpdate)
                }
            }
    }

    private fun renderLocationViewState(
        userLocationViewState: UserLocationViewState,
        mapButton: UserLocationButton
    ) {
        // The button's mode and rotation come straight from the view state.
        mapButton.state = userLocationViewState.buttonStateUser
        mapButton.rotation = userLocationViewState.rotation
        mapboxView.postOnMap { mapEngine ->
            if (userLocationViewState.buttonStateUser == UserLocationButtonState.FOLLOW_ROTATION) {
                onRotationChanged(mapEngine)
            }
        }
    }
}
