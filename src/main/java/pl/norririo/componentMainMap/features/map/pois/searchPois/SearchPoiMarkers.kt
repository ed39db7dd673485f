package pl.norririo.componentMainMap.features.map.pois.searchPois

import kotlinx.coroutines.launch
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SearchPoiMarkersEvent {
    object CloudShowed : SearchPoiMarkersEvent()
}

data class SearchPoiMarkersState(val result: MapRoutePoi? = null, val cloudVisible: Boolean = false)

class SearchPoiMarkersResult(private val state: SearchPoiMarkersState) : ViewResult<SearchPoiMarkersState> {
    override fun toViewState(lastState: SearchPoiMarkersState) = state
}

/** A search hit marked on the map, with its cloud. */
class SearchPoiMarkersWidgetModel internal constructor(vm: MainMapAndroidViewModel) :
    StateWidgetModel<SearchPoiMarkersState, SearchPoiMarkersResult, SearchPoiMarkersEvent>(SearchPoiMarkersState(), vm) {

    fun showResult(result: MapRoutePoi) {
        sendResult(SearchPoiMarkersResult(SearchPoiMarkersState(result, true)))
        launch { sendEvent(SearchPoiMarkersEvent.CloudShowed) }
    }

    fun selectedResultRemoved() = sendResult(SearchPoiMarkersResult(SearchPoiMarkersState()))

    fun hideCloud() = sendResult(SearchPoiMarkersResult(stateFlow.value.copy(cloudVisible = false)))
}
