/*
 * Serves map tiles over a minimal HTTP/1.0 protocol on a local TCP port. startServer keeps the
 * caller's scope and launches an accept loop on the IO dispatcher. Each accepted socket gets its
 * own coroutine that reads one request line, turns a path like /zoom/x/y.ext into numbers, asks
 * trailNetworkCreator for the tile and writes it back as protobuf, or a bare 500 when the route or
 * creator is unusable. stopServer cancels the loop and drops the scope.
 */
package pl.norririo.treespot.componentMap.server

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.io.PrintStream
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.componentMap.trailNetwork.TrailNetworkCreator

class MBTilesServer {

    /**
     * While null, every GET request is answered with a 500.
     */
    var trailNetworkCreator: TrailNetworkCreator? = null

    private var scope: CoroutineScope? = null
    private var serverJob: Job? = null

    fun startServer(scope: CoroutineScope) {
        this.scope = scope
        run()
    }

    fun stopServer() {
        serverJob?.cancel()
        // Connections already being served keep running in the caller's scope; only the accept
        // loop stops.
        scope = null
    }

    private fun run() {
        // Cancelling an earlier loop closes its listening socket, so repeated starts leave only
        // one loop running.
        serverJob?.cancel()
        serverJob = scope?.launch(DispatcherProvider.IO) {
            try {
                // The listening socket is closed when this coroutine gets cancelled, which unblocks accept()
                ServerSocket(port).useCancellably { listener ->
                    while (true) {
                        val client = listener.accept()

                        // Each connection runs in its own coroutine, so the accept loop never
                        // waits on a response. A failed request (a reset connection, a tile that
                        // cannot be built) ends only its own connection.
                        this@MBTilesServer.scope?.launch(DispatcherProvider.IO) {
                            try {
                                handleRequests(client)
                            } catch (_: Exception) {
                            }
                            client.close()
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    private suspend fun handleRequests(client: Socket) {
        BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8)).use { input ->
            val newRequest = input.readLine() ?: ""

            if (newRequest.startsWith("GET")) {
                handleTileRequest(client, newRequest)
            }
        }
    }

    private suspend fun handleTileRequest(client: Socket, newRequest: String) {
        // For "GET /14/8852/5421.pbf HTTP/1.1" the route is "14/8852/5421". Without a dot, the
        // protocol text stays attached and parsing fails.
        val route = newRequest.substringAfter("GET /").substringBefore(".")

        PrintStream(client.getOutputStream()).use { output ->
            val content = loadContent(route)

            if (content == null) {
                writeServerError(output)
            } else {
                output.println("HTTP/1.0 200 OK")
                output.println("Content-Type: application/x-protobuf")
                output.println("Content-Length: " + content.size)
                output.println()
                output.write(content)
                output.flush()
            }
        }
    }

    private suspend fun loadContent(route: String): ByteArray? {
        val trailNetworkCreator = this.trailNetworkCreator ?: return null

        val coordinates = route.split("/").map {
            // This return leaves loadContent, so any non-numeric segment yields a 500.
            it.toIntOrNull() ?: return null
        }
        if (coordinates.size < 3) return null

        val (zoom, x, y) = coordinates

        val output = ByteArrayOutputStream()

        // createTile takes x, y, zoom, unlike the route's zoom/x/y order; segments past the third
        // are ignored.
        val tile = trailNetworkCreator.createTile(x, y, zoom, ByteArray(0))

        output.write(tile)
        output.flush()

        return output.toByteArray()
    }

    private fun writeServerError(output: PrintStream?) {
        output?.println("HTTP/1.0 500 Internal Server Error")
        output?.flush()
    }

    companion object {
        /**
         * Read when the accept loop opens its socket, so a change applies from the next start.
         */
        var port: Int = 8888
    }
}
