/*
 * Runs an offer's detail screen by posting OfferDetailViewResult values into mutableResultData,
 * which scanMap folds into the previous OfferDetailViewState to produce viewStateLiveData. Loading
 * an active offer, or activating one, starts a one-second countdown. The countdown emits "m:ss"
 * strings on timeEffect, forces a reload near its end and then posts ActivateOffer(false).
 * Activation failures go out once on effectData.
 */
package pl.norririo.treespot.featureOffers.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.UseOfferResponse
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.featureOffers.detail.viewData.OfferDetailViewEffect
import pl.norririo.treespot.featureOffers.detail.viewData.OfferDetailViewResult
import pl.norririo.treespot.featureOffers.detail.viewData.OfferDetailViewState
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class OfferDetailViewModel(
    private val offersRepository: OffersRepository
) : BaseCoroutineViewModel() {

    /**
     * Read by the countdown's forced reload. While it is null, that reload ends in Failure because
     * the !! in loadDetail throws inside the try.
     */
    internal var offerId: OfferId? = null

    private var timerJob: Job? = null

    private val blockScope = LanguageFunctionBlock(this, logger = FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<OfferDetailViewState>()
    val viewStateLiveData: LiveData<OfferDetailViewState> = mutableViewStateLiveData

    private var mutableEffectData = MutableLiveData<LifecycledObject<OfferDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<OfferDetailViewEffect>> = mutableEffectData

    internal val mutableTimeEffect = MutableLiveData<LifecycledObject<String>>()
    val timeEffect: LiveData<LifecycledObject<String>> = mutableTimeEffect

    /**
     * In this class, posting here is the only way viewStateLiveData changes, through the scanMap
     * set up in init.
     */
    internal val mutableResultData = MutableLiveData<OfferDetailViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            initialState = OfferDetailViewState(),
            data = mutableResultData,
            mapFunction = ::mapResultToViewState
        )
    }

    /**
     * The reducer given to scanMap, which leaves the merge of the previous state and the new
     * result to the result's toViewState.
     */
    internal fun mapResultToViewState(
        lastState: OfferDetailViewState,
        result: OfferDetailViewResult,
    ): OfferDetailViewState {
        return result.toViewState(lastState)
    }

    fun load(offerId: OfferId?) {
        // Set outside the executeOnce block, so the stored id changes on every call.
        this.offerId = offerId
        blockScope.executeOnce("loadOfferDetail") {
            loadDetail(offerId, false)
        }
    }

    internal fun loadDetail(offerId: OfferId?, force: Boolean) {
        launch {
            // Posted before the repository call, so the state can show progress while the call
            // runs.
            mutableResultData.postValue(OfferDetailViewResult.Loading)
            val result = try {
                // Both !! throw on a null id or a missing offer, and the catch below turns that,
                // like any repository error, into Failure.
                val offer = offersRepository.getOffer(offerId = offerId!!, force = force)!!
                val offerActiveNow = offer.isActiveNow(offer.timeToUse)
                if (offerActiveNow) {
                    // Counts from the time left rather than the full timeToUse, so an offer that
                    // is already active resumes its countdown.
                    startTimer(offer.getTimeLeft(offer.timeToUse))
                }
                OfferDetailViewResult.Success(
                    offer,
                    offerActiveNow
                )
            } catch (e: Throwable) {
                OfferDetailViewResult.Failure
            }


            mutableResultData.postValue(result)
        }
    }

    fun activateOffer(offerId: OfferId?, timeToUse: Duration) {
        launch {
            val response = offersRepository.useOffer(offerId!!)
            // Success starts the countdown from the full timeToUse, a Failure response is shown
            // once with its text resource, and any other response changes nothing.
            if (response == UseOfferResponse.Success) {
                mutableResultData.postValue(OfferDetailViewResult.ActivateOffer(true))
                startTimer(timeToUse)
            }
            else if (response is UseOfferResponse.Failure) {
                mutableEffectData.postEvent(OfferDetailViewEffect.UseOfferError(response.textRes))
            }
        }
    }

    private fun startTimer(secondsToEnd: Duration) {
        // Only one countdown runs: a new one replaces the one already counting.
        timerJob?.cancel()
        timerJob = launch {
            // Fractions are dropped, so 90.9 s starts at 90.
            var second = secondsToEnd.inWholeSeconds.toInt()

            while (second >= 0) {
                // For example, 125 seconds gives min 2 and sec "05", shown as "2:05".
                val sec = "%02d".format(second % 60)
                val min = second / 60
                val timeFormat = "$min:$sec"

                mutableTimeEffect.postEvent(timeFormat)
                // Reload the offer once the countdown reaches its last second
                second--
                if (second == 0) {
                    loadDetail(offerId, true)
                }
                delay(1000L)
            }
            // Posted one delay after "0:00" is shown, or at once for a negative duration.
            mutableResultData.postValue(OfferDetailViewResult.ActivateOffer(false))
        }
    }


}
