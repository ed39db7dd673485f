/*
 * Event type for the trail network widget; it declares no subtypes.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork

sealed class TrailNetworkEvent
