// Stand-in for the guide part of the app's server: serves, from guide-data.json beside this file,
// the category icons and map markers (circles in the category's colour), item photos (a rectangle
// in the photo size), sounds (a short tone), the category colours (update/colors), the trail network
// (update/network) and plain item and map pages (item/{id}, mapa/...).
package appserver

import io.ktor.http.ContentType
import io.ktor.server.application.call
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import java.awt.BasicStroke
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class GuideData(file: File = File("stubs/appserver/guide-data.json")) {
    private val json = Json.parseToJsonElement(file.readText()).jsonObject
    val colors: JsonObject = json.getValue("categoryColors").jsonObject
    val network = buildJsonObject { put("trails", json.getValue("trails")) }

    fun color(categoryId: String): Color = Color.decode(colors[categoryId]?.jsonPrimitive?.content ?: "#607D8B")

    fun pixels(size: String) = json.getValue("photoSizes").jsonObject.getValue(size).jsonPrimitive.int
}

fun Routing.guideRoutes(data: GuideData) {
    get("/media/category-icon/{id}/{file}") {
        call.respondBytes(png(data.pixels(call.size()), data.color(call.parameters["id"]!!), marker = false), ContentType.Image.PNG)
    }
    get("/media/category-marker/{id}/{file}") {
        call.respondBytes(png(data.pixels(call.size()), data.color(call.parameters["id"]!!), marker = true), ContentType.Image.PNG)
    }
    get("/media/photo/{size}/{name}") {
        val size = data.pixels(call.parameters["size"]!!)
        val image = BufferedImage(size, size * 3 / 4, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(call.parameters["name"].hashCode() or 0x404040); fillRect(0, 0, size, size); dispose() }
        call.respondBytes(image.toPng(), ContentType.Image.PNG)
    }
    get("/media/file/{name}") { call.respondBytes(tone(), ContentType("audio", "wav")) }
    get("/update/colors") { call.respondText(data.colors.toString(), ContentType.Application.Json) }
    get("/update/network") { call.respondText(data.network.toString(), ContentType.Application.Json) }
    get("/item/{id}") { call.respondText("<html><body><h1>Item ${call.parameters["id"]}</h1></body></html>", ContentType.Text.Html) }
    get("/mapa/{path...}") {
        call.respondText("<html><body><h1>Map ${call.parameters.getAll("path").orEmpty().joinToString("/")}</h1></body></html>", ContentType.Text.Html)
    }
}

private fun io.ktor.server.application.ApplicationCall.size() = parameters["file"]!!.substringBefore('.')

private fun png(size: Int, color: Color, marker: Boolean): ByteArray {
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    image.createGraphics().apply {
        this.color = color
        fillOval(0, 0, size - 1, size - 1)
        if (marker) {
            this.color = Color.WHITE
            stroke = BasicStroke(size / 12f)
            drawOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4)
        }
        dispose()
    }
    return image.toPng()
}

private fun BufferedImage.toPng() = ByteArrayOutputStream().also { ImageIO.write(this, "png", it) }.toByteArray()

/** One second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
private fun tone(): ByteArray {
    val rate = 8000
    fun le(value: Int, bytes: Int) = ByteArray(bytes) { (value shr (8 * it)).toByte() }
    val samples = ByteArray(rate) { (128 + 100 * sin(2 * PI * 440 * it / rate)).toInt().toByte() }
    return "RIFF".toByteArray() + le(36 + rate, 4) + "WAVEfmt ".toByteArray() + le(16, 4) + le(1, 2) + le(1, 2) +
        le(rate, 4) + le(rate, 4) + le(1, 2) + le(8, 2) + "data".toByteArray() + le(rate, 4) + samples
}
