/*
 * Joins the POI and trip filter callbacks with requests to open either filter, so one host serves
 * both.
 */
package pl.norririo.treespot.componentMap.cumulative.map.filter

import pl.norririo.treespot.componentMap.cumulative.map.filter.poi.MapPoiFilterPort
import pl.norririo.treespot.componentMap.cumulative.map.filter.trip.MapTripFilterPort

interface MapFilterPort : MapPoiFilterPort, MapTripFilterPort {
    fun openPoiFilter()
    fun openTripFilter()
}
