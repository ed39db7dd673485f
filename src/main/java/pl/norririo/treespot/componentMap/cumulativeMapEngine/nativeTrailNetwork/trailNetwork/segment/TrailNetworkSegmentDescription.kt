/*
 * Describes how one trail segment is drawn, and draws it: each subclass turns its color, points
 * and width into one or two polylines added to the map engine, all with the same offset. The
 * two-line styles add a base line and then a patterned line over identical points. The single-line
 * styles share one draw that differs only by the PolylineType each subclass passes up. The
 * returned list holds every polyline that was added, so the caller can keep them or remove them
 * later.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.segment

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.polyline.PolylineType

sealed class TrailNetworkSegmentDescription {

    abstract val colorValue: ColorValue
    abstract val points: List<LatLng>
    abstract val width: Float

    /**
     * Draw given description to map engine.
     */
    abstract fun draw(mapEngine: MapEngine<*>, offset: Float): List<Polyline>

    /**
     * Uses both colors of a ColorValue.Double: a solid line in firstColor, then a dashed line in
     * secondColor over the same points.
     */
    class DoubleColor(
        override val colorValue: ColorValue.Double,
        override val points: List<LatLng>,
        override val width: Float
    ) : TrailNetworkSegmentDescription() {

        override fun draw(mapEngine: MapEngine<*>, offset: Float): List<Polyline> {
            val firstPolyline = mapEngine.addPolyline(PolylineOptions().apply {
                color = colorValue.firstColor
                addPoints(points)
                // The qualified this is needed because inside apply a bare width resolves to the
                // PolylineOptions property, not to this description's width.
                width = this@DoubleColor.width
                // The base line is not surface-based, unlike SinglePolyline.Normal, which passes
                // isSurfaceBased = true.
                type = PolylineType.Normal(isSurfaceBased = false)
                this.offset = offset
            })

            val secondPolyline = mapEngine.addPolyline(PolylineOptions().apply {
                color = colorValue.secondColor
                addPoints(points)
                width = this@DoubleColor.width
                type = PolylineType.Dashed
                this.offset = offset
            })

            return listOf(firstPolyline, secondPolyline)
        }
    }

    /**
     * Draws both polylines in the single firstColor: a dashed line, then a dotted line over the
     * same points.
     */
    class DashedDotted(
        override val colorValue: ColorValue.Single,
        override val points: List<LatLng>,
        override val width: Float
    ) : TrailNetworkSegmentDescription() {

        override fun draw(mapEngine: MapEngine<*>, offset: Float): List<Polyline> {
            val firstPolyline = mapEngine.addPolyline(PolylineOptions().apply {
                color = colorValue.firstColor
                addPoints(points)
                width = this@DashedDotted.width
                type = PolylineType.Dashed
                this.offset = offset
            })

            val secondPolyline = mapEngine.addPolyline(PolylineOptions().apply {
                color = colorValue.firstColor
                addPoints(points)
                width = this@DashedDotted.width
                // The dotted line is not surface-based here, while SinglePolyline.Dotted uses
                // isSurfaceBased = true.
                type = PolylineType.Dotted(false)
                this.offset = offset
            })

            return listOf(firstPolyline, secondPolyline)
        }
    }

    /**
     * Base for styles that add exactly one polyline. Each subclass only fixes the PolylineType, so
     * a new single-line style is a new subclass with its own type.
     */
    sealed class SinglePolyline(
        override val colorValue: ColorValue.Single,
        override val points: List<LatLng>,
        override val width: Float,
        val type: PolylineType
    ) : TrailNetworkSegmentDescription() {

        override fun draw(mapEngine: MapEngine<*>, offset: Float): List<Polyline> {
            return listOf(
                mapEngine.addPolyline(
                    PolylineOptions().apply {
                        color = colorValue.color
                        addPoints(points)
                        width = this@SinglePolyline.width
                        // This is qualified for the same reason as width: a bare type inside apply
                        // would refer to the PolylineOptions property and assign it to itself.
                        type = this@SinglePolyline.type
                        this.offset = offset
                    }
                )
            )
        }

        /**
         * Normal and Dotted pass surface-based types, while Dashed and Squared pass types that
         * carry no such flag.
         */
        class Normal(
            colorValue: ColorValue.Single,
            points: List<LatLng>,
            width: Float
        ) : SinglePolyline(
            colorValue,
            points,
            width,
            PolylineType.Normal(isSurfaceBased = true)
        )

        class Dashed(
            colorValue: ColorValue.Single,
            points: List<LatLng>,
            width: Float
        ) : SinglePolyline(colorValue, points, width, PolylineType.Dashed)

        class Dotted(
            colorValue: ColorValue.Single,
            points: List<LatLng>,
            width: Float
        ) : SinglePolyline(
            colorValue,
            points,
            width,
            PolylineType.Dotted(isSurfaceBased = true)
        )

        class Squared(
            colorValue: ColorValue.Single,
            points: List<LatLng>,
            width: Float
        ) : SinglePolyline(colorValue, points, width, PolylineType.Squared)

    }

}
