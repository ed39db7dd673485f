package pl.norririo.componentMainMap.features.map.pois.guidePois

import android.graphics.Bitmap
import kotlinx.coroutines.launch
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.features.mapRoute.toMapRoutePoi
import pl.norririo.framework.treespot_database.types.ItemType
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.commonModel.loaders.loader.DefaultPlaceLoader
import pl.norririo.treespot.commonModel.model.event.repository.AppEventRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface PoiMarkersEvent {
    class GuideItemClicked(val item: MapRoutePoi, val marker: Marker) : PoiMarkersEvent
    class GuideItemSelected(val item: MapRoutePoi) : PoiMarkersEvent
    class PoisLoaded(val pois: List<MapRoutePoi>) : PoiMarkersEvent
    class NavigateToPoint(val poi: MapRoutePoi) : PoiMarkersEvent
    class NavigateToEventPoint(val poi: MapRoutePoi) : PoiMarkersEvent
    object OpenNavigation : PoiMarkersEvent
}

data class PoiMarkersState(
    val itemsToCluster: List<MapRoutePoi> = emptyList(),
    val selectedMarker: Pair<Marker, MapRoutePoi>? = null
)

sealed class PoiMarkersResult : ViewResult<PoiMarkersState> {
    class Loaded(private val pois: List<MapRoutePoi>) : PoiMarkersResult() {
        override fun toViewState(lastState: PoiMarkersState) = PoiMarkersState(pois)
    }

    class Selected(private val marker: Marker, private val poi: MapRoutePoi) : PoiMarkersResult() {
        override fun toViewState(lastState: PoiMarkersState) = lastState.copy(selectedMarker = marker to poi)
    }

    object Deselected : PoiMarkersResult() {
        override fun toViewState(lastState: PoiMarkersState) = lastState.copy(selectedMarker = null)
    }
}

/**
 * The places and events shown as markers on the main map. Asked to navigate to the point, a load
 * of a single item opens the navigation to it.
 */
class PoiMarkersWidgetModel internal constructor(
    placeRepository: AppPlaceRepository,
    private val eventRepository: AppEventRepository,
    vm: MainMapAndroidViewModel
) : StateWidgetModel<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(PoiMarkersState(), vm) {

    private var navigateToLoadedPoint = false

    val placeLoader = DefaultPlaceLoader(placeRepository) { places ->
        poisLoaded(places.map { it.toMapRoutePoi(ItemType.PLACE) }, false)
    }

    suspend fun loadPlaces(modifiers: List<ItemModifier>, shouldNavigateToPoint: Boolean) {
        navigateToLoadedPoint = shouldNavigateToPoint
        placeLoader.loadPlaces(modifiers)
    }

    fun loadEvents(modifiers: List<ItemModifier>, shouldNavigateToPoint: Boolean) {
        navigateToLoadedPoint = shouldNavigateToPoint
        launch {
            poisLoaded(eventRepository.getEvents(modifiers).map { it.toMapRoutePoi(ItemType.EVENT) }, true)
        }
    }

    private suspend fun poisLoaded(pois: List<MapRoutePoi>, events: Boolean) {
        sendResult(PoiMarkersResult.Loaded(pois))
        sendEvent(PoiMarkersEvent.PoisLoaded(pois))
        val single = pois.singleOrNull()
        if (navigateToLoadedPoint) {
            navigateToLoadedPoint = false
            sendEvent(
                when {
                    single == null -> PoiMarkersEvent.OpenNavigation
                    events -> PoiMarkersEvent.NavigateToEventPoint(single)
                    else -> PoiMarkersEvent.NavigateToPoint(single)
                }
            )
        }
    }

    suspend fun clear() {
        sendResult(PoiMarkersResult.Loaded(emptyList()))
    }

    fun guideItemClicked(item: MapRoutePoi, marker: Marker) {
        launch { sendEvent(PoiMarkersEvent.GuideItemClicked(item, marker)) }
    }

    suspend fun guideItemSelected(item: MapRoutePoi, marker: Marker) {
        sendResult(PoiMarkersResult.Selected(marker, item))
        sendEvent(PoiMarkersEvent.GuideItemSelected(item))
    }

    fun deselectGuideItem() {
        sendResult(PoiMarkersResult.Deselected)
    }
}

class ClusterClickListener(private val engine: MapEngine<Bitmap>) : (Pair<Marker, Cluster<*>>) -> Unit {
    override fun invoke(clicked: Pair<Marker, Cluster<*>>) = engine.zoomTo(clicked.second)
}

/** Clusters the markers anew for the zoom at which the camera stopped. */
class MapIdleListener(private val widget: PoiMarkersWidget) : () -> Unit {
    override fun invoke() {
        widget.model.launch {
            widget.lastItems = emptyList()
            with(widget) { model.stateFlow.value.renderState() }
        }
    }
}
