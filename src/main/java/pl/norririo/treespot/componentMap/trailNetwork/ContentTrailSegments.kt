/*
 * Reads every trip point from the database, ordered by item, segment and seq, and groups the
 * points into one line per item and segment pair.
 */
package pl.norririo.treespot.componentMap.trailNetwork

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The trail network of the guide's content: every segment of every trip's trace.
 */
object ContentTrailSegments {
    /**
     * Runs on the IO dispatcher, so callers may suspend on it from the main thread.
     */
    suspend fun load(): List<List<LatLng>> = withContext(DispatcherProvider.IO) {
        // groupBy keeps keys in first-seen order, so lines come out in query order and points in
        // seq order.
        TreespotDatabaseManager.query(
            "SELECT item_id, segment, latitude, longitude FROM trip_point ORDER BY item_id, segment, seq"
        ) { (it.getLong(0) to it.getInt(1)) to LatLngAlt.create(it.getDouble(2), it.getDouble(3)) }
            .groupBy({ it.first }, { it.second })
            .values.toList()
    }
}
