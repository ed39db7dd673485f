/*
 * Starts the tile server on a free local port with a trail source that returns one fixed segment.
 * It then fetches vector tiles over HTTP and decodes them as protobuf. It checks the trails
 * layer's geometry, that a tile away from the segment comes back with no bytes, and that a source
 * which throws ends only its own request. The get helper retries because the server starts on an
 * IO coroutine scope and may not accept connections yet.
 */
package pl.norririo.treespot.componentMap.server

import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.componentMap.trailNetwork.TrailNetworkTileCreator
import pl.norririo.treespot.componentMap.trailNetwork.VectorTile

@OptIn(ExperimentalSerializationApi::class)
class MBTilesServerTest {

    @Test fun tileHoldsTheSegmentsThatCrossIt() {
        val segment = listOf(LatLngAlt.create(54.19, 16.17), LatLngAlt.create(54.19, 16.171), LatLngAlt.create(54.19, 16.171))
        // Binding port 0 lets the system pick a free port, and the socket closes at once. The
        // number goes into the static port, which both the server and get read.
        MBTilesServer.port = ServerSocket(0).use { it.localPort }
        val server = MBTilesServer().apply {
            trailNetworkCreator = TrailNetworkTileCreator { listOf(segment) }
            startServer(CoroutineScope(Dispatchers.IO))
        }
        try {
            // Tile 14/8927/5245 holds 54.19N 16.17E.
            val tile = ProtoBuf.decodeFromByteArray(VectorTile.Tile.serializer(), get("14/8927/5245.pbf"))
            val layer = tile.layers.single()
            assertEquals("trails", layer.name)
            // MoveTo, then one LineTo 187 units east: the repeated last point is dropped.
            val geometry = layer.features.single().geometry
            // In the vector-tile encoding a command header is id | count shl 3, so 9 is one MoveTo
            // and 10 is one LineTo. Parameters are zigzag-encoded, so +187 becomes 374. The
            // entries in between hold the start x and y.
            assertEquals(listOf(9, 10, 187 * 2), listOf(geometry[0], geometry[3], geometry[4]))
            // Tile 0 at zoom 14 lies far from the segment, so its body is empty.
            assertEquals(0, get("14/0/0.pbf").size)
            // A tile that cannot be built ends its own request only; the server answers the next.
            server.trailNetworkCreator = TrailNetworkTileCreator { error("segments unreadable") }
            // runCatching absorbs whatever the failing request ends in. The 5 s read timeout stops
            // an unanswered request from blocking the test.
            runCatching { URL("http://127.0.0.1:${MBTilesServer.port}/14/0/0.pbf").openConnection().apply { readTimeout = 5000 }.getInputStream().readBytes() }
            server.trailNetworkCreator = TrailNetworkTileCreator { listOf(segment) }
            assertEquals(0, get("14/0/0.pbf").size)
        } finally {
            // Stopped in finally, so the port and its coroutine are released even when an
            // assertion fails.
            server.stopServer()
        }
    }

    /**
     * Tries up to 50 times, 100 ms apart (about 5 s in all), because startServer returns before
     * the server answers. Any IOException is retried, including the one HttpURLConnection throws
     * on an error status.
     */
    private fun get(path: String): ByteArray {
        repeat(50) {
            try {
                val connection = URL("http://127.0.0.1:${MBTilesServer.port}/$path").openConnection() as HttpURLConnection
                return connection.inputStream.use { it.readBytes() }
            } catch (e: java.io.IOException) {
                Thread.sleep(100)
            }
        }
        error("server did not answer")
    }
}
