package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

import pl.norririo.componentMainMap.features.mapRoute.actions.detail.toGpx
import pl.norririo.library.latLngAlt.LatLngAlt

/** The GPX document of a route's points, the one the main map's route sheet saves too. */
object PointsToGpxConverter {
    fun convert(points: List<LatLngAlt>, name: String): String = points.toGpx(name)
}
