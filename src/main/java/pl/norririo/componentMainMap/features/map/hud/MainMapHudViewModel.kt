package pl.norririo.componentMainMap.features.map.hud

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the buttons laid over the map show: hidden while a route sheet is open. */
class MainMapHudViewModel : ViewModel() {
    private val visible = MutableStateFlow(true)
    val hudVisible: StateFlow<Boolean> = visible

    fun hideHud() {
        visible.value = false
    }

    fun showHud() {
        visible.value = true
    }
}
