package pl.norririo.treespot.commonUi.server

import android.content.Context
import io.ktor.http.ContentType
import io.ktor.server.application.call
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get

/**
 * Serves the map style shipped in assets/styles/local.json at /styles/local, its trail source
 * pointing at trailTilesUrl.
 */
class StyleHttpRouter(private val appContext: Context, private val trailTilesUrl: String) : HttpRouter {

    override fun registerRoutes(routing: Routing) {
        routing.get("/styles/local") {
            val style = appContext.assets.open("styles/local.json").bufferedReader().use { it.readText() }
            call.respondText(style.replace("{trailTiles}", trailTilesUrl), ContentType.Application.Json)
        }
    }
}
