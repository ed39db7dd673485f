/*
 * A serializable map policy pairs one camera rule with a list of load rules, each naming an item
 * kind and the modifiers that narrow it. Camera rules answer two hooks, called with loaded points
 * or loaded trail segments, and return a camera update or null. Only ToRouteNetwork reacts to
 * segments and only ToPois reacts to points, so None never moves the camera.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * What a map screen loads and how its camera follows what has been loaded.
 */
@Serializable
data class CumulativeMapPolicy(
    val cumulativeMapAnimatePolicy: CumulativeMapAnimatePolicy,
    val cumulativeMapLoadPolicies: List<CumulativeMapLoadPolicy>
) {
    /**
     * Lets callers list load policies inline; the stored list keeps their order.
     */
    constructor(animatePolicy: CumulativeMapAnimatePolicy, vararg policies: CumulativeMapLoadPolicy) :
        this(animatePolicy, policies.toList())

    /**
     * Shorter aliases over the serialized property names.
     */
    val animatePolicy get() = cumulativeMapAnimatePolicy
    val loadPolicies get() = cumulativeMapLoadPolicies

    companion object {
        /**
         * All places and trips, the camera framing the trail network with the given margin.
         */
        fun createDefault(marginPx: Int) = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToRouteNetwork(marginPx, true),
            CumulativeMapLoadPolicy.Places(),
            CumulativeMapLoadPolicy.Trip()
        )
    }
}

@Serializable
sealed class CumulativeMapAnimatePolicy {

    /** The camera update once points have loaded; null leaves the camera where it is. */
    open fun newPois(pois: List<LatLng>): CameraPositionUpdate? = null

    /** The camera update once trail segments have loaded; null leaves the camera where it is. */
    open fun newSegments(segments: List<MapSegment>): CameraPositionUpdate? = null

    @Serializable
    object None : CumulativeMapAnimatePolicy()

    @Serializable
    data class ToRouteNetwork(val marginPx: Int, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * Flattens every segment's points into one list. When there are no points at all it
         * returns null rather than framing an empty set.
         */
        override fun newSegments(segments: List<MapSegment>) =
            segments.flatMap { it.points }.takeIf { it.isNotEmpty() }?.let { CameraPositionUpdate.ToPointList(it, marginPx, animate) }
    }

    @Serializable
    data class ToPois(val marginPx: Int, val zoom: Double, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * With zero points the camera stays put. With one point it centres on it at the fixed
         * zoom, because a single point has no extent to frame. With two or more it frames them all
         * with the margin.
         */
        override fun newPois(pois: List<LatLng>) = when (pois.size) {
            0 -> null
            1 -> CameraPositionUpdate.ToPointZoom(pois.single(), zoom, animate)
            else -> CameraPositionUpdate.ToPointList(pois, marginPx, animate)
        }
    }

    companion object {
        /**
         * Without the JVM name, the property's getter would clash with getDefault below in the JVM
         * signature.
         */
        @get:JvmName("defaultPolicy")
        val default: CumulativeMapAnimatePolicy get() = ToRouteNetwork(0, true)

        fun getDefault() = default

        /**
         * Each call returns a new ToPois with zero margin, zoom 16.0 and animation on.
         */
        fun forSinglePoi(): CumulativeMapAnimatePolicy = ToPois(0, SINGLE_POI_ZOOM, true)

        private const val SINGLE_POI_ZOOM = 16.0
    }
}

@Serializable
sealed class CumulativeMapLoadPolicy {
    /**
     * Modifiers that narrow which items of this kind are loaded.
     */
    abstract val modifiers: List<ItemModifier>

    @Serializable
    data class Places(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }

    @Serializable
    data class Trip(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }

    @Serializable
    data class Events(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }
}

/**
 * Returns an optional camera update at three moments: map start, loaded points with altitude, and
 * loaded segments.
 */
interface CumulativeMapAnimator {
    fun onMapStarted(): CameraPositionUpdate?

    fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate?

    fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate?
}
