package pl.norririo.library.navigationEngine.foundRoute

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** A route as the route server sends it (protobuf): its trace as parallel coordinate lists. */
@Serializable
data class FoundRoute(
    @ProtoNumber(1) val latitudes: List<Double>,
    @ProtoNumber(2) val longitudes: List<Double>,
    @ProtoNumber(3) val altitudes: List<Double> = emptyList(),
    @ProtoNumber(4) val lengthMeters: Double = 0.0,
    @ProtoNumber(5) val durationSeconds: Double = 0.0
)
