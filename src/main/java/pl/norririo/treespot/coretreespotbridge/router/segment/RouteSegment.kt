package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.item.ItemId

/** A piece of the trail network that belongs to the trip [tripId]. */
data class RouteSegment(val tripId: ItemId, override val points: List<LatLng>, override val zoom: Float) : MapSegment
