/*
 * A plain LatLngAlt value whose altitude defaults to 0.0.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLngAlt

data class MapPoint(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0
) : LatLngAlt
