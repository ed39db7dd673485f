// Stand-in for the app's own server (which can't be had here): an HTTP server on 127.0.0.1 that
// serves the paths the app calls from its own in-memory data. Tests and the start command start it
// and point the app's baseUrl at baseUrl.
package appserver

import io.ktor.server.application.Application
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.net.ServerSocket

class AppServer(val discounts: DiscountStore = DiscountStore(), private val guide: GuideData = GuideData()) {

    private var engine: ApplicationEngine? = null
    private val port = ServerSocket(0).use { it.localPort }
    val baseUrl = "http://127.0.0.1:$port/"

    fun start(): AppServer = apply {
        if (engine == null) engine = embeddedServer(Netty, port = port, host = "127.0.0.1", module = { routes() }).start(wait = false)
    }

    fun stop() {
        engine?.stop(50, 500)
        engine = null
    }

    private fun Application.routes() = routing { discountRoutes(discounts); guideRoutes(guide) }
}
