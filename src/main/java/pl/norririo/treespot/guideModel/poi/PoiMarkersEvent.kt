/*
 * Lists the map events of the POI marker screen as a sealed hierarchy, so handlers can match each
 * case exhaustively. The cases are a loaded item list, a click on a guide item or map point with
 * its marker, a chosen map point action and a loaded Place.
 */
package pl.norririo.treespot.guideModel.poi

import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.componentMap.cumulativeMapEngine.MapEvent
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.place.Place

sealed class PoiMarkersEvent : MapEvent {

    class PoisLoaded(val pois: List<BasePositionableItem>) : PoiMarkersEvent()

    class GuideItemClicked(
        val item: BasePositionableItem,
        val marker: Marker
    ) : PoiMarkersEvent()

    class MapPointClicked(
        val mapPoint: MapPoint,
        val marker: Marker
    ) : PoiMarkersEvent()

    class MapActionSelected(
        val mapPointAction: MapPointAction
    ) : PoiMarkersEvent()

    class ForumKoszalinObjectLoaded(val place: Place) : PoiMarkersEvent()
}
