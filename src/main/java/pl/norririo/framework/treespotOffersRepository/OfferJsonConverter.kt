/*
 * Turns a JSON array of offer objects, read from a Moshi JsonReader, into a list of Offer values.
 * Each element is first read into a map using a fixed key-to-type table, then mapped field by
 * field into the Offer constructor. Dates are parsed with the yyyy-MM-dd pattern, and the raw
 * strings are kept as well for the code that Offer derives. The reader must be positioned at the
 * start of the array and ends up just past its end.
 */
package pl.norririo.framework.treespotOffersRepository

import com.github.coneys.extendedMoshi.read.ReadType
import com.github.coneys.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.JsonReader

import java.text.SimpleDateFormat

import kotlin.time.Duration.Companion.seconds

import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.library.android_utils_library.toDefaultDate
import pl.norririo.treespot.guideCommon.item.ItemId

object OfferJsonConverter {

    fun fromJson(jsonReader: JsonReader): List<Offer> = parseOffers(jsonReader)

    private fun parseOffers(jsonReader: JsonReader): List<Offer> {
        val list = mutableListOf<Offer>()
        // An empty array yields an empty list. An element that fails to read or parse throws and
        // leaves the reader partway through the array.
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // Values are later fetched from this map with getters that match the declared types,
            // so a key's type here must match its getter below.
            val objectMap = jsonReader.createReadObjectMap(
                "id" to ReadType.Int,
                "title" to ReadType.String,
                "description" to ReadType.NullableString,
                "time_to_use" to ReadType.Int,
                "date_start" to ReadType.String,
                "date_end" to ReadType.String,
                "weight" to ReadType.Int,
                "value" to ReadType.Double,
                "item_id" to ReadType.Int,
                "day_mask" to ReadType.String,
                "amount" to ReadType.Int,
                "used_amount" to ReadType.Int,
                "user_amount" to ReadType.Int,
                "user_used_amount" to ReadType.Int,
                "amount_left" to ReadType.NullableInt,
                "user_amount_left" to ReadType.NullableInt,
                "can_use" to ReadType.NullableBoolean,
                "photo_file_extension" to ReadType.NullableString,
                "logo_file_extension" to ReadType.NullableString
            )

            // The raw date strings are kept apart because Offer derives its code from them, not
            // from the parsed Date values.
            val dateStartStr = objectMap.getString("date_start")
            val dateEndStr = objectMap.getString("date_end")

            // time_to_use is whole seconds, so 90 becomes 1 m 30 s. A null from toDefaultDate
            // trips the !! and throws. A missing or null can_use becomes false. offerUsedTimestamp
            // keeps its null default.
            val offer = Offer(
                id = OfferId(objectMap.getInt("id")),
                title = objectMap.getString("title"),
                description = objectMap.getNullableString("description"),
                timeToUse = objectMap.getInt("time_to_use").seconds,
                dateStartStr = dateStartStr,
                dateStart = dateStartStr.toDefaultDate(SimpleDateFormat("yyyy-MM-dd"))!!,
                dateEndStr = dateEndStr,
                dateEnd = dateEndStr.toDefaultDate(SimpleDateFormat("yyyy-MM-dd"))!!,
                weight = objectMap.getInt("weight"),
                value = objectMap.getDouble("value"),
                itemId = ItemId(objectMap.getInt("item_id")),
                dayMask = objectMap.getString("day_mask"),
                amount = objectMap.getInt("amount"),
                usedAmount = objectMap.getInt("used_amount"),
                userAmount = objectMap.getInt("user_amount"),
                userUsedAmount = objectMap.getInt("user_used_amount"),
                amountLeft = objectMap.getNullableInt("amount_left"),
                userAmountLeft = objectMap.getNullableInt("user_amount_left"),
                isAvailable = objectMap.getNullableBoolean("can_use") ?: false,
                photoFileExtension = objectMap.getNullableString("photo_file_extension"),
                logoFileExtension = objectMap.getNullableString("logo_file_extension")
            )

            list.add(offer)
        }

        // Consuming the closing bracket leaves the caller's reader positioned after the array.
        jsonReader.endArray()
        return list
    }
}
