/*
 * tripTrace is null by default and is set by MapContentLoaded.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.treespot.guideCommon.trip.TripTrace

data class TripMapViewState(
    val tripTrace: TripTrace? = null
)
