package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt

/** A route's points, in the segments it was found or drawn in. */
@Serializable
class RouteTrace(val identifier: RouteIdentity, val segments: List<TraceSegment>) {

    val allPoints: List<LatLngAlt> get() = segments.flatMap { it.points }

    companion object {
        fun single(identifier: RouteIdentity, trace: List<LatLngAlt>) = RouteTrace(identifier, listOf(TraceSegment(trace)))
    }
}
