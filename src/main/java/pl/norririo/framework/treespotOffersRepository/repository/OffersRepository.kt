/*
 * Contract for loading offers, fetching one by id, redeeming one, and signalling through
 * refreshListLiveData when the list should be reloaded.
 */
package pl.norririo.framework.treespotOffersRepository.repository

import androidx.lifecycle.LiveData
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.UseOfferResponse

interface OffersRepository {
    val refreshListLiveData: LiveData<Unit>
    suspend fun getOffersList(): List<Offer>
    /**
     * force asks implementations to reload before the lookup.
     */
    suspend fun getOffer(offerId: OfferId, force: Boolean = false): Offer?
    suspend fun useOffer(offerId: OfferId): UseOfferResponse
}
