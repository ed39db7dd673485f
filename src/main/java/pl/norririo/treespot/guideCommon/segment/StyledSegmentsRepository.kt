/*
 * Builds the drawable trail network for the trips chosen by item modifiers. getStyled runs a trip
 * query through SqlItemModifierHandler and reads each trip's segment colour parameter into its
 * attributes. It then reads all trace points in one query and splits them per trip and per
 * segment. Each segment of two or more points becomes a StyledSegment with one line style and is
 * handed to the decorator, which may change its styles.
 */
package pl.norririo.treespot.guideCommon.segment

import android.graphics.Color
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * The trail network of the trips the modifiers select: each piece of a trip's trace is a segment
 * drawn from every zoom, in the trip's segment colour (the router settings' colour parameter), then
 * passed to the decorator.
 */
class StyledSegmentsRepository(
    private val tripRepository: TripRepository,
    private val decorator: StyledSegmentDecorator
) {
    suspend fun getStyled(modifiers: List<ItemModifier>): List<StyledSegment> {
        val colorParamId = TreespotApplication.settings.routerSettings.segmentColorParamId
        var trips = emptyList<Trip>()
        // trips is filled only if the handler calls the SQL callback during handle, and otherwise
        // the result is empty.
        SqlItemModifierHandler({
            ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.withSimple().withTripAttributes()
                .withIntParam(colorParamId, COLOR)
        }) { sql ->
            trips = tripRepository.getTrips(sql) { row ->
                row.getNullableInt(ItemSqlBuilder.getIntParamColumn(COLOR))?.let { row.add(COLOR, it) }
            }
        }.handle(modifiers)
        val points = tracePoints()
        return trips.flatMap { trip ->
            val color = trip.attributes?.get(COLOR) as? Int ?: DEFAULT_COLOR
            // Single-point segments are dropped because a line needs two points. With rows
            // (7,0,a), (7,0,b) and (7,1,c), trip 7 yields only segment 0, with points [a, b].
            points[trip.id.rawValue].orEmpty().filterValues { it.size > 1 }.map { (segment, trace) ->
                StyledSegment(
                    SegmentIdentifier(trip.id, segment),
                    RouteSegment(trip.id, trace, 0f),
                    listOf(SegmentStyle(ColorValue.Single(color), WIDTH, LineType.NORMAL))
                ).also { decorator.decorate(it, trip) }
            }
        }
    }

    private suspend fun tracePoints() = withContext(DispatcherProvider.IO) {
        // ORDER BY makes each per-segment list come out in seq order, since groupBy keeps the
        // order in which rows arrive.
        TreespotDatabaseManager.query(
            "SELECT item_id, segment, latitude, longitude FROM trip_point ORDER BY item_id, segment, seq"
        ) { Triple(it.getInt(0), it.getInt(1), LatLngAlt.create(it.getDouble(2), it.getDouble(3))) }
            .groupBy { it.first }
            .mapValues { (_, rows) -> rows.groupBy({ it.second }, { it.third }) }
    }

    private companion object {
        const val COLOR = "segment_color"
        const val WIDTH = 4f
        val DEFAULT_COLOR = Color.rgb(0x2E, 0x7D, 0x32)
    }
}
