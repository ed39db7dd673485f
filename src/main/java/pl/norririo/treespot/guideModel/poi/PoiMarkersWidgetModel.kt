/*
 * Loads points of interest for the map and turns marker taps into events. loadPlaces and
 * loadEvents each send their list twice: first as a result that is folded into the widget's state,
 * then as a PoisLoaded event for listeners. loadKoszalin only sends an event, and only when the
 * place is found. The click handlers do no work of their own. Each one launches a coroutine in the
 * model's scope just to send the matching event, so plain UI callbacks can call them.
 */
package pl.norririo.treespot.guideModel.poi

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.StateWidgetModel
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.ItemType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

/**
 * The places and events the map shows as clustered markers, narrowed by modifiers, and the forum's
 * own place, which is shown apart from them.
 */
class PoiMarkersWidgetModel(
    private val placeRepository: PlaceRepository,
    private val eventRepository: EventRepository,
    lifecycleOwner: LifecycleOwner
) : StateWidgetModel<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(PoiMarkersState(), lifecycleOwner) {

    /**
     * Places are narrowed in two passes. First, the SQL handler builds a query over point-type
     * items and fetches them through the callback, which is the only thing that fills places. Then
     * the list handler applies the modifiers to the fetched list.
     */
    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        var places = emptyList<Place>()
        SqlItemModifierHandler({
            ItemSqlBuilder().withSimple().filterByType { FilterOption.EQ(it, ItemType.POINT) }
        }) { places = placeRepository.getPlaces(it) }.handle(modifiers)
        places = ListPositionableItemModifierHandler<Place>().handle(modifiers, places)
        // The result goes out before the event, so the state already holds the places when
        // listeners hear of them.
        resultChannel.send(PoiMarkersResult.PlacesLoaded(places))
        mutableEventChannel.sendEvent(PoiMarkersEvent.PoisLoaded(places))
    }

    /**
     * Events get no second pass on the list, because the repository takes the modifiers as they
     * are. They are announced with the same PoisLoaded event that places use.
     */
    suspend fun loadEvents(modifiers: List<ItemModifier>) {
        val events = eventRepository.getEvents(modifiers)
        resultChannel.send(PoiMarkersResult.EventsLoaded(events))
        mutableEventChannel.sendEvent(PoiMarkersEvent.PoisLoaded(events))
    }

    /**
     * Looks up the one item whose id is set in the application settings. A null lookup sends
     * nothing.
     */
    suspend fun loadKoszalin() {
        placeRepository.getPlace(ItemId(ApplicationSettings.FORUM_ITEM_ID))?.let {
            mutableEventChannel.sendEvent(PoiMarkersEvent.ForumKoszalinObjectLoaded(it))
        }
    }

    /**
     * Only the clicked item, not the cluster item that wraps it, goes into the event, along with
     * the marker.
     */
    fun guideItemClicked(clusterItem: GuideClusterItem, marker: Marker) {
        launch { mutableEventChannel.sendEvent(PoiMarkersEvent.GuideItemClicked(clusterItem.item, marker)) }
    }

    fun mapPointClicked(mapPoint: MapPoint, marker: Marker) {
        launch { mutableEventChannel.sendEvent(PoiMarkersEvent.MapPointClicked(mapPoint, marker)) }
    }

    fun mapActionSelected(mapPointAction: MapPointAction) {
        launch { mutableEventChannel.sendEvent(PoiMarkersEvent.MapActionSelected(mapPointAction)) }
    }
}
