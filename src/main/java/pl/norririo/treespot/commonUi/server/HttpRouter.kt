/*
 * A unit that adds its own HTTP routes to a Ktor routing.
 */
package pl.norririo.treespot.commonUi.server

import io.ktor.server.routing.Routing

interface HttpRouter {
    fun registerRoutes(routing: Routing)
}
