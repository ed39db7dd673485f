package pl.norririo.componentMainMap.features.map.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

/** The trace followed by the running navigation, drawn on the map, and the camera that follows it. */
class MainMapNavigationWidgetViewModel internal constructor(private val vm: MainMapAndroidViewModel) {
    private val mutableTrace = MutableStateFlow<List<LatLng>>(emptyList())
    val traceFlow: StateFlow<List<LatLng>> = mutableTrace

    fun newTraceLoaded(trace: List<LatLng>) {
        mutableTrace.value = trace
    }

    fun clear() {
        mutableTrace.value = emptyList()
    }

    suspend fun resetNavigationCamera() {
        val start = mutableTrace.value.firstOrNull() ?: return
        vm.model.updateCamera(
            CameraPositionUpdate.Attributes(start, 17.0, null, 45.0, false, true),
            "Navigation camera"
        )
    }
}
