package pl.norririo.treespot.componentMap.cumulative.map

import pl.norririo.framework.core.id.Id
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

/** What the map canvas asks of the activity that hosts it. */
interface CumulativeMapPort {
    /** What the map loads when it starts. */
    val policy: CumulativeMapPolicy

    /** A tap on a position of the map; true when the activity took it (the map then does nothing more). */
    fun mapPositionClicked(position: LatLng, text: Text): Boolean

    /** A tap that fell on no trip. */
    fun onEmptyPlaceInMapClicked(latLng: LatLng)

    fun tripClicked(tripId: Id)

    fun mapActionClicked(mapAction: MapPointAction)
}
