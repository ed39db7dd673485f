// Stand-in for the coupon part of the app's server: keeps its coupons and each phone's uses in
// memory, lists them for a phone (discount/index-phone) and redeems them (discount/use), refusing
// with the error codes the app knows. Coupon images and logos are plain coloured squares.
package appserver

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.call
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.time.LocalDate
import javax.imageio.ImageIO
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Coupon(
    val id: Int, val title: String, val description: String?, val timeToUseSeconds: Int,
    val dateStart: LocalDate, val dateEnd: LocalDate, val weight: Int, val value: Double, val itemId: Int,
    /** One digit a weekday, Monday first: 1 = valid that day. */
    val dayMask: String = "1111111",
    /** 0 = no limit. */
    val amount: Int, val userAmount: Int, var usedAmount: Int = 0,
)

class DiscountStore(val coupons: List<Coupon> = sample(LocalDate.now())) {

    private val uses = mutableMapOf<Pair<String, Int>, Int>()

    @Synchronized
    fun listFor(phoneId: String, today: LocalDate = LocalDate.now()) = buildJsonArray {
        coupons.forEach { c ->
            val userUsed = uses[phoneId to c.id] ?: 0
            add(buildJsonObject {
                put("id", c.id); put("title", c.title); put("description", c.description)
                put("time_to_use", c.timeToUseSeconds)
                put("date_start", c.dateStart.toString()); put("date_end", c.dateEnd.toString())
                put("weight", c.weight); put("value", c.value); put("item_id", c.itemId)
                put("day_mask", c.dayMask); put("amount", c.amount); put("used_amount", c.usedAmount)
                put("user_amount", c.userAmount); put("user_used_amount", userUsed)
                put("amount_left", if (c.amount == 0) null else c.amount - c.usedAmount)
                put("user_amount_left", if (c.userAmount == 0) null else c.userAmount - userUsed)
                put("can_use", refusal(c, phoneId, today) == null)
                put("photo_file_extension", "png"); put("logo_file_extension", "png")
            })
        }
    }.toString()

    /** Null when the phone may use the coupon now, else the error code the app maps. */
    private fun refusal(c: Coupon, phoneId: String, today: LocalDate): String? = when {
        today < c.dateStart || today > c.dateEnd -> "not_active"
        c.dayMask.getOrNull(today.dayOfWeek.value - 1) != '1' -> "not_active_today"
        c.amount != 0 && c.usedAmount >= c.amount -> "empty"
        c.userAmount != 0 && (uses[phoneId to c.id] ?: 0) >= c.userAmount -> "already_used"
        else -> null
    }

    @Synchronized
    fun use(id: Int?, phoneId: String, code: String, today: LocalDate = LocalDate.now()): String {
        val coupon = coupons.find { it.id == id }
        val error = when {
            coupon == null -> "not_found"
            code != codeOf(coupon) -> "wrong_code"
            else -> refusal(coupon, phoneId, today)
        }
        if (error != null) return buildJsonObject { put("status", "ERROR"); put("code", error) }.toString()
        coupon!!.usedAmount++
        uses.merge(phoneId to coupon.id, 1, Int::plus)
        return buildJsonObject { put("status", "OK") }.toString()
    }

    companion object {
        /** The code a coupon's holder must send: parts of the MD5 of its salted start and end dates. */
        fun codeOf(c: Coupon): String {
            fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
            return (md5("${c.dateStart}&*(n&^TY*").substring(4, 9) + md5("${c.dateEnd}Jy&jJ5t").substring(7, 10)).uppercase()
        }

        fun sample(today: LocalDate) = listOf(
            Coupon(1, "Kawa gratis", "<p>Druga kawa <b>gratis</b> w kawiarni Forum.</p>", 900,
                today.minusDays(10), today.plusDays(30), 5, 12.0, 51, amount = 100, userAmount = 1),
            Coupon(2, "-20% na obiad", "<p>Rabat na obiad w restauracji.</p>", 600,
                today.minusDays(3), today.plusDays(60), 9, 20.0, 51, amount = 2, userAmount = 0, usedAmount = 2),
            Coupon(3, "Bilet do kina -10 zł", null, 1800,
                today.plusDays(5), today.plusDays(40), 2, 10.0, 51, amount = 50, userAmount = 1),
        )
    }
}

fun Routing.discountRoutes(store: DiscountStore) {
    get("/discount/index-phone") {
        val phone = call.request.queryParameters["phone_id"]
            ?: return@get call.respondText("phone_id missing", status = HttpStatusCode.BadRequest)
        call.respondText(store.listFor(phone), ContentType.Application.Json)
    }
    post("/discount/use") {
        val q = call.request.queryParameters
        val phone = q["phone_id"] ?: return@post call.respondText("phone_id missing", status = HttpStatusCode.BadRequest)
        call.respondText(store.use(q["id"]?.toIntOrNull(), phone, q["code"].orEmpty()), ContentType.Application.Json)
    }
    for ((kind, colour) in listOf("discount-image" to Color(0x2E7D32), "discount-logo" to Color(0xF9A825))) {
        get("/media/$kind/{id}/{file}") {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply {
                createGraphics().run { color = colour; fillRect(0, 0, 64, 64); dispose() }
            }
            call.respondBytes(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), ContentType.Image.PNG)
        }
    }
}
