/*
 * Describes camera moves for a map engine to carry out: to a point with a zoom, to a point, to fit
 * a point list with even or per-side padding, or to set separate attributes. The Builder collects
 * optional attributes, and build wraps them in Attributes together with the given position. The
 * two top-level functions run a configuring block on a fresh Builder. Nothing here moves the
 * camera; MapEngine.updateCamera takes these values.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng

sealed class CameraPositionUpdate {
    abstract val animate: Boolean

    data class ToPointZoom(
        val point: LatLng,
        val zoom: Double,
        override val animate: Boolean = true
    ) : CameraPositionUpdate()

    data class ToPoint(val point: LatLng, override val animate: Boolean) : CameraPositionUpdate()

    data class ToPointList(
        val points: List<LatLng>,
        val padding: Int,
        override val animate: Boolean = true
    ) : CameraPositionUpdate()

    data class ToPointListCustomPadding(
        val points: List<LatLng>,
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        override val animate: Boolean
    ) : CameraPositionUpdate()

    /**
     * Changes only the attributes that are set; position null keeps the centre. With dontZoomOut
     * a zoom below the current one is ignored.
     */
    data class Attributes(
        val position: LatLng?,
        val zoom: Double?,
        val bearing: Double?,
        val tilt: Double?,
        val dontZoomOut: Boolean,
        override val animate: Boolean
    ) : CameraPositionUpdate()

    /**
     * Every attribute left null stays unchanged; animate defaults to true and dontZoomOut to
     * false.
     */
    class Builder {
        var animate: Boolean = true
        var tilt: Double? = null
        var bearing: Double? = null
        var zoom: Double? = null
        var dontZoomOut: Boolean = false

        fun build(position: LatLng?) = Attributes(position, zoom, bearing, tilt, dontZoomOut, animate)
    }
}

/**
 * For example, createPointCameraPositionUpdate(p) { zoom = 15.0 } centres on p at zoom 15 and
 * keeps the bearing and tilt.
 */
fun createPointCameraPositionUpdate(
    position: LatLng,
    block: CameraPositionUpdate.Builder.() -> Unit
): CameraPositionUpdate = CameraPositionUpdate.Builder().apply(block).build(position)

/**
 * Passing null as the position keeps the current centre, so only the attributes set in the block
 * change.
 */
fun createAttributesCameraPositionUpdate(
    block: CameraPositionUpdate.Builder.() -> Unit
): CameraPositionUpdate = CameraPositionUpdate.Builder().apply(block).build(null)
