// Stand-in for the location-finder server (which can't be had here): an HTTP server on 127.0.0.1
// that answers GET location-finder/locations?query=&lat=&lng=[&province_id=] from its own list of
// named places (locations.json beside this file): the places whose name holds every word of the
// query, nearest to lat/lng first. Tests and the start command start it and point the app's
// locationFinderUrl setting at url.
package locationfinder

import io.ktor.http.ContentType
import io.ktor.server.application.call
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import java.io.File
import java.net.ServerSocket
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.math.cos
import kotlin.math.hypot

@Serializable
class NamedPlace(val name: String, val latitude: Double, val longitude: Double, val province: Int)

class LocationFinderServer(file: File = File("stubs/locationfinder/locations.json")) {

    private val places = Json.decodeFromString<List<NamedPlace>>(file.readText())
    private var engine: ApplicationEngine? = null
    private val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port/location-finder/locations"

    fun start(): LocationFinderServer = apply {
        if (engine == null) engine = embeddedServer(Netty, port = port, host = "127.0.0.1", module = {
            routing {
                get("/location-finder/locations") {
                    val p = call.request.queryParameters
                    val found = find(p["query"].orEmpty(), p["lat"]?.toDoubleOrNull(), p["lng"]?.toDoubleOrNull(), p["province_id"]?.toIntOrNull())
                    call.respondText(found.toJson(), ContentType.Application.Json)
                }
            }
        }).start(wait = false)
    }

    fun stop() {
        engine?.stop(50, 500)
        engine = null
    }

    fun find(query: String, lat: Double?, lng: Double?, province: Int?): List<NamedPlace> {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        return places.filter { place -> (province == null || place.province == province) && words.all { it in place.name.lowercase() } }
            .sortedBy { if (lat == null || lng == null) 0.0 else hypot(it.latitude - lat, (it.longitude - lng) * cos(Math.toRadians(lat))) }
            .take(20)
    }

    private fun List<NamedPlace>.toJson() = buildJsonArray {
        forEach {
            add(buildJsonObject {
                put("name", it.name)
                put("position", buildJsonObject { put("latitude", it.latitude); put("longitude", it.longitude) })
            })
        }
    }.toString()
}
