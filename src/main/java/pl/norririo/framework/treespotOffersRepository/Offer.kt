/*
 * Models one discount offer received from the server and derives time, code and image values from
 * it. The activity checks add an activeTime window to offerUsedTimestamp, read as epoch
 * milliseconds, and compare the sum with the current clock. The code hashes the raw start and end
 * date strings. Photo and logo URLs are built only when a file extension is present; otherwise the
 * caller's fallback is returned.
 */
package pl.norririo.framework.treespotOffersRepository

import java.security.MessageDigest
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class Offer(
    val id: OfferId,
    val title: String,
    val description: String?,
    val timeToUse: Duration,
    private val dateStartStr: String,
    val dateStart: Date,
    private val dateEndStr: String,
    val dateEnd: Date,
    val weight: Int,
    val value: Double,
    val itemId: ItemId,
    private val dayMask: String,
    private val amount: Int,
    private val usedAmount: Int,
    private val userAmount: Int,
    private val userUsedAmount: Int,
    val amountLeft: Int?,
    val userAmountLeft: Int?,
    val isAvailable: Boolean,
    private val photoFileExtension: String?,
    private val logoFileExtension: String?,
    private val offerUsedTimestamp: Duration? = null
) : IdentifiableEntity, Photographed {

    /**
     * The result is positive while the window is open and negative after it closes. For example,
     * used at 1,000,000 ms with activeTime 60 s and now at 1,030,000 ms, it gives 30 s. With no
     * usage timestamp the base is 0, so the result is activeTime minus the whole current epoch
     * time.
     */
    fun getTimeLeft(activeTime: Duration): Duration =
        (offerUsedTimestamp ?: 0.milliseconds) + activeTime - System.currentTimeMillis().milliseconds

    /**
     * This is the same sum as getTimeLeft, so it is true exactly when that result would be above
     * zero.
     */
    fun isActiveNow(activeTime: Duration): Boolean =
        (offerUsedTimestamp ?: 0.milliseconds) + activeTime > System.currentTimeMillis().milliseconds

    /**
     * A per-user amount of 0 is read as no limit, not as none allowed.
     */
    val isUnlimitedQuantityForUser: Boolean
        get() = userAmount == 0

    // Code built from parts of the MD5 hashes of the salted start and end dates
    val code: String
        get() {
            // Five hex characters from this digest and three from the next make an eight-character
            // uppercase code that depends only on the two date strings.
            val first = toMD5("$dateStartStr&*(n&^TY*".toByteArray()).substring(4, 9)
            val second = toMD5("${dateEndStr}Jy&jJ5t".toByteArray()).substring(7, 10)
            return (first + second).uppercase()
        }

    private fun toMD5(bytes: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        return md.digest(bytes).toHex()
    }

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    /**
     * The safe cast turns a non-Offer into null, which never equals id, so the result is false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? Offer)?.id == id

    /**
     * The URL is the base URL, media/discount-image, the raw id, the size text and the stored
     * extension; a null extension returns noPhoto unchanged.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = photoFileExtension?.let {
        Photo.Url("${TreespotApplication.baseUrl}media/discount-image/${id.rawValue}/${size.text}.$it")
    } ?: noPhoto

    override fun hasPhoto(): Boolean = photoFileExtension != null

    fun getLogo(size: ImageSize, noPhoto: Photo): Photo = logoFileExtension?.let {
        Photo.Url("${TreespotApplication.baseUrl}media/discount-logo/${id.rawValue}/${size.text}.$it")
    } ?: noPhoto
}
