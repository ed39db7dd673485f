/*
 * Supplies fixed camera moves for the bike navigation map: a wide zoom-7 view of a preset point
 * when the map starts, a zoom-16 view of loaded points, and no camera change when segments load.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator

class BikeNavigationAnimator : CumulativeMapAnimator {
    override fun onMapStarted(): CameraPositionUpdate {
        return CameraPositionUpdate.ToPointZoom(LatLngAlt.create(50.061638, 19.941331), 7.0, false)
    }

    override fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate {
        // A single point is centred with a point-and-zoom move, because there is no list of points
        // to fit.
        if (pois.size == 1) {
            return CameraPositionUpdate.ToPointZoom(pois.first(), 16.0, false)
        }
        return CameraPositionUpdate.ToPointList(pois, 16, false)
    }

    override fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate? {
        return null
    }
}
