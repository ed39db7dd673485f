/*
 * One-shot effects of the map's view model, which are also MapEvents for the canvas: navigation
 * started, or move the camera by the given update.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.componentMap.cumulativeMapEngine.MapEvent

sealed class CumulativeMapViewEffect : MapEvent {
    object NavigationStarted : CumulativeMapViewEffect()
    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()
}
