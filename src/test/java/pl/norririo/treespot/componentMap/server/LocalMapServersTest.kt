/*
 * Launches the app activity on the trip detail destination for item 102, which starts the local
 * map servers. The test waits until a port is assigned, fetches the map style and extracts its
 * tile URL template. It then fetches one tile and decodes it as a protobuf vector tile, expecting
 * at least two features in its single layer. Each fetch is retried until the server answers.
 */
package pl.norririo.treespot.componentMap.server

import android.content.Intent
import android.os.Bundle
import java.net.URL
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.componentMap.trailNetwork.VectorTile
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalSerializationApi::class)
class LocalMapServersTest {
    @After fun tearDown() = stopKoin()

    @Test fun aMapScreenServesTheStyleWhoseTrailTilesComeFromTheShippedSegments() {
        awaitContentInstalled()
        // Resetting the port to 0 lets the settle below detect when the server has stored its real
        // port.
        AppConstants.serverPort = 0
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trip_detail) }.putItemId(ItemId(102)))
        Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        settle { AppConstants.serverPort != 0 }
        val style = String(get(AppConstants.vectorMapTileUrl))
        // Captures the first URL template in the style's tiles array.
        val tiles = Regex("\"tiles\": \\[\"([^\"]+)\"").find(style)!!.groupValues[1]
        // Tile 14/8928/5245 holds 54.19073N 16.18232E, where trips 101 and 102 meet.
        val tile = ProtoBuf.decodeFromByteArray(VectorTile.Tile.serializer(), get(tiles.replace("{z}/{x}/{y}", "14/8928/5245")))
        // single() requires the tile to hold exactly one layer.
        assertTrue(tile.layers.single().features.size >= 2)
    }

    /**
     * Retries through settle, with runCatching turning connection failures into null, until a read
     * succeeds. The non-null assertion relies on settle having seen a non-null result.
     */
    private fun get(url: String): ByteArray {
        var bytes: ByteArray? = null
        settle(100) { bytes = runCatching { URL(url).readBytes() }.getOrNull(); bytes != null }
        return bytes!!
    }
}
