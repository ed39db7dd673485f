/*
 * Holds the point that closestPointTo found on a polyline.
 */
package pl.norririo.library.latLngAlt

data class ClosestPoint(val point: LatLng)
