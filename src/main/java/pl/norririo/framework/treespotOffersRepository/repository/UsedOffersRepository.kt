/*
 * Contract for recording when an offer was used and reading back all recorded offer and timestamp
 * pairs.
 */
package pl.norririo.framework.treespotOffersRepository.repository

import kotlin.time.Duration
import pl.norririo.framework.treespotOffersRepository.model.OfferId

interface UsedOffersRepository {
    fun getUsedOffers(): List<Pair<OfferId, Duration>>
    fun addUsedOffer(id: OfferId, timestamp: Duration)
}
