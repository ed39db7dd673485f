/*
 * Holds what the cumulative map renders: an optional route trace, an optional map point and a
 * landmark list, empty by default.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint

data class CumulativeMapViewState(
    val trace: RouteTrace? = null,
    val mapPoint: MapPoint? = null,
    val landmarks: List<Landmark> = listOf()
)
