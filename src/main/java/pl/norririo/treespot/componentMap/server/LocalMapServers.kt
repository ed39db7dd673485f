package pl.norririo.treespot.componentMap.server

import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.commonUi.server.LocalServer
import pl.norririo.treespot.commonUi.server.StyleHttpRouter
import pl.norririo.treespot.componentMap.trailNetwork.ContentTrailSegments
import pl.norririo.treespot.componentMap.trailNetwork.TrailNetworkTileCreator

/**
 * The map's local servers. The style server a map asks for comes with the trail-network tile
 * server already running on a free port, its tiles computed from the content's trail segments,
 * and the style's trail source pointing at it.
 */
object LocalMapServers {
    operator fun invoke(): Module = module {
        single {
            MBTilesServer.port = ServerSocket(0).use { it.localPort }
            get<MBTilesServer>().apply {
                trailNetworkCreator = TrailNetworkTileCreator { ContentTrailSegments.load() }
            }.startServer(CoroutineScope(SupervisorJob()))
            LocalServer().apply {
                addRouter(StyleHttpRouter(androidContext(), "http://127.0.0.1:${MBTilesServer.port}/{z}/{x}/{y}.pbf"))
            }
        }
    }
}
