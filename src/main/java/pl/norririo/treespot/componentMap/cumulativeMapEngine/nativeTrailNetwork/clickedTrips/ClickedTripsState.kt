/*
 * Holds the trips picked by a map click, or null when none are picked.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.clickedTrips

import pl.norririo.treespot.guideCommon.trip.ClickedTrips

data class ClickedTripsState(val clickedTrips: ClickedTrips? = null)
