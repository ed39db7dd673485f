/*
 * Runs an embedded Ktor Netty HTTP server on a free local port, serving routes from routers added
 * beforehand. Routers must be added before start, start may run once, and the chosen port is
 * published through AppConstants.serverPort.
 */
package pl.norririo.treespot.commonUi.server

import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing

import java.net.ServerSocket

import pl.norririo.treespot.commonModel.configuration.AppConstants

class LocalServer {

    private var started = false

    val isStarted get() = started

    private val routers = mutableListOf<HttpRouter>()

    fun addRouter(router: HttpRouter) {
        require(!started)
        routers += router
    }

    fun start() {
        findPort().let { port ->
            if (started) throw IllegalStateException("Server was already started")
            started = true
            embeddedServer(
                Netty,
                port = port,
            ) {
                routing {
                    // Routers are read only here, at start; addRouter rejects any added later.
                    routers.forEach { router -> router.registerRoutes(this) }
                }
            }.start(wait = false)
        }
    }

    // Binding to port 0 lets the system pick a free port
    private fun findPort(): Int {
        val socket = ServerSocket(0)
        val port = socket.localPort
        // The probe socket is closed so the server can bind that port next.
        socket.close()
        AppConstants.serverPort = port
        return port
    }
}
