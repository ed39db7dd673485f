/*
 * Stores one timestamp per offer as "id:millis" strings in a single string set under one
 * preferences key. addUsedOffer rewrites the set, replacing any earlier entry for that id, and
 * getUsedOffers parses it back into pairs, yielding an empty list if any entry fails to parse.
 */
package pl.norririo.framework.treespotOffersRepository.repository

import android.content.SharedPreferences
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.framework.treespotOffersRepository.model.OfferId

class PreferencesUsedOffersRepository(
    private val sharedPreferences: SharedPreferences,
) : UsedOffersRepository {

    private val usedOffersKey = "used_offers_timestamp_key"

    override fun getUsedOffers(): List<Pair<OfferId, Duration>> {
        return runCatching {
            sharedPreferences.getStringSet(usedOffersKey, mutableSetOf())
                ?.map {
                    val split = it.split(":")
                    // For example "7:1500" becomes OfferId(7) paired with 1500 milliseconds.
                    OfferId(split.first().toInt()) to split.last().toLong().milliseconds
                }.orEmpty()
        }.getOrDefault(listOf())
    }

    override fun addUsedOffer(id: OfferId, timestamp: Duration) {
        sharedPreferences.getStringSet(usedOffersKey, mutableSetOf())?.let {
            // Copied because the set returned by getStringSet must not be modified in place.
            val usedOffers = it.toMutableSet()
            // Drop every stored entry for this offer before storing the new timestamp
            usedOffers.removeAll { str ->
                str.split(":").first().toInt() == id.rawValue
            }

            val itemToSet = "${id.rawValue}:${timestamp.inWholeMilliseconds}"
            usedOffers.add(itemToSet)
            sharedPreferences.edit().putStringSet(usedOffersKey, usedOffers).apply()
        }
    }
}
