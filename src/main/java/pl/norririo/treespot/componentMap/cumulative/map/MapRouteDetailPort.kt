/*
 * Asks the host to select a place by its id or to deselect the trip.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import pl.norririo.framework.core.id.Id

interface MapRouteDetailPort {
    fun selectPlace(placeId: Id)
    fun deselectTrip()
}
