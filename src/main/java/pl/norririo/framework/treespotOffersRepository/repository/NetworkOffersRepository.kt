/*
 * Loads offers from OffersApi for this device's ANDROID_ID, merges in local used-offer timestamps
 * and caches the merged list in memory. getOffer and useOffer look offers up only in that cache,
 * so getOffersList, or getOffer with force, must run first. useOffer redeems an offer's code on
 * the server, parses the ServerStatus reply, records an accepted use locally and maps rejections
 * to a string resource. Any successful HTTP reply to useOffer also posts to refreshListLiveData so
 * observers can reload the list.
 */
package pl.norririo.framework.treespotOffersRepository.repository

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.coneys.extendedMoshi.creation.toJsonReader
import com.squareup.moshi.Moshi
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.OfferJsonConverter
import pl.norririo.framework.treespotOffersRepository.OffersApi
import pl.norririo.framework.treespotOffersRepository.R
import pl.norririo.framework.treespotOffersRepository.model.ErrorCode
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.ServerStatus
import pl.norririo.framework.treespotOffersRepository.model.UseOfferResponse

class NetworkOffersRepository(
    private val application: Application,
    private val api: OffersApi,
    private val usedOffersRepository: UsedOffersRepository
) : OffersRepository {

    /**
     * Posted from the IO dispatcher after each successful useOffer HTTP reply, hence postValue
     * rather than setValue.
     */
    private val mutableRefreshLiveData = MutableLiveData<Unit>()
    override val refreshListLiveData: LiveData<Unit> = mutableRefreshLiveData

    /**
     * In-memory cache replaced by every getOffersList call and read by getOffer and useOffer.
     */
    private var list: List<Offer> = emptyList()

    /**
     * ANDROID_ID identifies this device to the server on every request; the annotation silences
     * lint's hardware-id warning.
     */
    @SuppressLint("HardwareIds")
    private fun getDeviceIdentifier(): String =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)

    override suspend fun getOffersList(): List<Offer> =
        withContext(DispatcherProvider.IO) {
            // A missing body gives an empty list, not an error. execute() blocks, hence the IO
            // dispatcher. Closing the reader closes the body.
            api.getOffers(getDeviceIdentifier()).execute().body()?.byteStream()?.toJsonReader()
                .use { reader ->
                    val usedOffers = usedOffersRepository.getUsedOffers()
                    val offers = if (reader != null) OfferJsonConverter
                        .fromJson(reader)
                    else
                        emptyList()

                    // Replaces the cached list, even with an empty result. Offers with no matching
                    // used entry get a null offerUsedTimestamp.
                    list = offers.map {
                        // Used entries are (id, time) pairs; e.g. a pair (7, 1000 ms) gives offer
                        // 7 an offerUsedTimestamp of 1000 ms.
                        it.copy(
                            offerUsedTimestamp = usedOffers.find { usedOffer -> usedOffer.first == it.id }?.second
                        )
                    }
                }

            return@withContext list
        }

    override suspend fun getOffer(offerId: OfferId, force: Boolean): Offer =
        withContext(DispatcherProvider.IO) {
            // force reloads the cache from the server before the lookup.
            if (force)
                getOffersList()

            // Throws NullPointerException when no cached offer has this id.
            return@withContext list.find { it.id == offerId }!!
        }

    override suspend fun useOffer(offerId: OfferId): UseOfferResponse =
        withContext(DispatcherProvider.IO) {
            // The offer must already be cached; its code is sent with the redeem request.
            val offer = list.find { it.id == offerId }!!
            val code = offer.code

            val response = api.useOffer(offerId.rawValue.toString(), getDeviceIdentifier(), code)
                .execute()

            // A non-2xx reply yields the generic error without posting a refresh or recording the
            // use.
            return@withContext if (response.isSuccessful) {
                // A missing body or unparseable status throws rather than returning Failure.
                val json = response.body()?.string()!!
                val status = Moshi.Builder().build().adapter(ServerStatus::class.java).fromJson(json)!!
                // Observers are told to reload whether or not the server accepted the offer.
                mutableRefreshLiveData.postValue(Unit)
                if (status.isOK()) {
                    // Records the use at current wall-clock time so the next getOffersList
                    // attaches this timestamp.
                    usedOffersRepository.addUsedOffer(offerId, System.currentTimeMillis().milliseconds)
                    UseOfferResponse.Success
                } else {
                    // When ErrorCode.find gives no entry for the server's code, the generic
                    // error_occurred text is used.
                    UseOfferResponse.Failure(
                        ErrorCode
                            .find(status.code ?: "")?.textRes
                            ?: R.string.error_occurred
                    )
                }
            }
            else
                UseOfferResponse.Failure(R.string.error_occurred)
        }
}
