/*
 * Keeps the trail polylines drawn on the map in step with the model's state. On start it waits for
 * the map engine, reports the camera zoom and visible bounds to the model, and reports them again
 * each time the map goes idle. Each rendered state is diffed against the segments already drawn.
 * New segments that suit the zoom and are visible are drawn as one polyline set per distinct
 * style. Segments gone from the state near the view have their polylines removed. The drawn list
 * is the only state carried from one render to the next.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.measureTimedValue
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.Widget
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.segment.TrailNetworkSegment
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.trailNetwork.segment.TrailNetworkSegmentDescription
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.StyledSegment

class TrailNetworkWidget(
    val mapView: MapView<Bitmap>,
    val model: TrailNetworkWidgetViewModel
) : Widget<TrailNetworkState, TrailNetworkResult, TrailNetworkEvent>(model) {

    /**
     * Segments currently on the map with their polylines; renderState diffs against this list and
     * replaces it after each pass.
     */
    private var trailSegments =
        emptyList<TrailNetworkSegment>()

    override suspend fun TrailNetworkEvent.resolveEvent() {}

    override fun start(coroutineScope: CoroutineScope) {
        super.start(coroutineScope)
        // Runs in a child coroutine so start returns without waiting for the engine.
        coroutineScope.launch {
            val mapEngine = mapView.waitForEngine()
            val zoom = mapEngine.cameraPosition.zoom
            val visibleBounds = mapEngine.getVisibleBounds()
            // Reports the camera once right away, so the model gets a zoom and bounds before the
            // map is ever moved.
            model.mapMoved(zoom, visibleBounds)
            mapEngine.addOnMapIdleListener {
                model.mapMoved(mapEngine.cameraPosition.zoom, mapEngine.getVisibleBounds())
            }
        }
    }

    override suspend fun TrailNetworkState.renderState() {
        // Until the model has both a zoom and bounds, nothing is added or removed.
        val projectionZoom = projectionZoom ?: return
        val bounds = bounds ?: return

        val engine = mapView.waitForEngine()

        // Drawn segments whose id has left the state are removed only if they lie within the view
        // grown by 0.2 on each side; ones farther away stay drawn.
        val toRemove =
            trailSegments
                .filter { it.segmentId !in segments.map { it.identifier } }
                .filter { it.isInBounds(bounds.withMargin(0.2)) }

        // A segment is drawn when its zoom is at or below the current zoom, it lies in the visible
        // bounds and its id is not drawn yet; at zoom 12, for example, a segment with zoom 14
        // waits.
        val toAdd =
            segments
                .filter { it.zoom <= projectionZoom }
                .filter { it.isInBounds(bounds) }
                .filter { it.identifier !in trailSegments.map { it.segmentId } }

        // The duration of the add step is discarded; only the removal step is timed and logged.
        val (added, _) =
            measureTimedValue {
                toAdd.map { engine.addSegment(it) }
            }

        val polylinesToRemove = toRemove.flatMap { it.polylines }
        val (_, removeDuration) =
            measureTimedValue {
                polylinesToRemove.forEach { it.remove() }
            }
        "Removing ${polylinesToRemove.size} in $removeDuration".log()

        // New segments go first, and removed entries are dropped so a later pass cannot remove
        // their polylines again.
        trailSegments = (added + trailSegments).minus(toRemove)
    }

    private fun MapEngine<*>.addSegment(
        segment: StyledSegment
    ): TrailNetworkSegment {
        // Centres the styles around the line. With three styles of width 4 the offsets are -4, 0
        // and 4. With two they are -4 and 0, since size/2 rounds down. The size counts duplicate
        // styles, while the indices come from the distinct list.
        fun getOffset(i: Int, style: SegmentStyle) =
            (i - segment.styles.size / 2) * style.width

        val points =
            segment.points
        val polylines =
            segment.styles
                .distinct()
                .mapIndexed { i, style -> style to getOffset(i, style) }
                .flatMap { (style, offset) ->
                    drawSegmentWithOffset(points, style, offset)
                }

        // Keeps the id and map segment with the polylines so later renders can diff and remove
        // them.
        return TrailNetworkSegment(segment.identifier, segment.mapSegment, polylines)
    }

    private fun MapEngine<*>.drawSegmentWithOffset(
        points: List<LatLng>,
        style: SegmentStyle,
        offset: Float
    ): List<Polyline> {
        val colorValue =
            style.color
        val width = style.width
        // Single colours pick a description by line type, with several types sharing one; double
        // colours ignore the line type. The chosen description then draws itself with this engine
        // at the given offset.
        return when (colorValue) {
            is ColorValue.Single ->
                when (style.lineType) {
                    LineType.NORMAL -> TrailNetworkSegmentDescription.SinglePolyline.Normal(colorValue, points, width)
                    LineType.DASHED -> TrailNetworkSegmentDescription.SinglePolyline.Dashed(colorValue, points, width)
                    LineType.DOTTED -> TrailNetworkSegmentDescription.SinglePolyline.Dotted(colorValue, points, width)
                    LineType.SQUARED -> TrailNetworkSegmentDescription.SinglePolyline.Squared(colorValue, points, width)
                    LineType.SHORT_DASHED -> TrailNetworkSegmentDescription.SinglePolyline.Dashed(colorValue, points, width)
                    LineType.DASHED_SQUARED -> TrailNetworkSegmentDescription.SinglePolyline.Squared(colorValue, points, width)
                    LineType.DASHED_DOUBLE_SQUARED ->
                        TrailNetworkSegmentDescription.SinglePolyline.Squared(colorValue, points, width)
                }

            is ColorValue.Double ->
                TrailNetworkSegmentDescription.DoubleColor(colorValue, points, width)
        }.draw(this,
            offset
        )
    }

    /**
     * Grows the box by boundsMargin on every side, in coordinate units; 0.2 turns a 1 by 1 box
     * into 1.4 by 1.4.
     */
    protected fun MapBounds.withMargin(
        boundsMargin: Double
    ) = MapBounds(
        LatLngAlt.create(
            southWestLatLngAlt.latitude - boundsMargin,
            southWestLatLngAlt.longitude - boundsMargin
        ),
        LatLngAlt.create(
            northEastLatLngAlt.latitude + boundsMargin,
            northEastLatLngAlt.longitude + boundsMargin
        )
    )

    /**
     * Prints debug text with a fixed prefix to standard output.
     */
    fun String.log() {
        println("Trail drawin: $this")
    }
}
