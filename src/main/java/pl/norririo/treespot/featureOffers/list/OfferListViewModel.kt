/*
 * Drives an offer list screen: each load posts OfferViewResult values into mutableResultData, and
 * scanMap folds each one into the previous OfferViewState to produce viewStateLiveData. A load,
 * started by load() or by the repository's refresh signal, posts Loading, fetches and sorts
 * offers, then posts Loaded or Error. It then starts a loop that re-fetches every second, and each
 * new loop cancels the one before it.
 */
package pl.norririo.treespot.featureOffers.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.featureOffers.list.viewData.OfferViewResult
import pl.norririo.treespot.featureOffers.list.viewData.OfferViewState
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class OfferListViewModel(
    private val offersRepository: OffersRepository
) : BaseCoroutineViewModel() {

    /**
     * Holds the current polling loop so the next load can cancel it; null until the first load
     * finishes.
     */
    private var reloadingJob: Job? = null
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    private val mutableViewStateLiveData = MediatorLiveData<OfferViewState>()
    val viewStateLiveData: LiveData<OfferViewState> = mutableViewStateLiveData
    private val mutableResultData = MutableLiveData<OfferViewResult>()

    init {
        // Starts from a default OfferViewState and combines each posted result with the last state
        // through mapResultToViewState.
        mutableViewStateLiveData.scanMap(OfferViewState(), mutableResultData, ::mapResultToViewState)
        offersRepository.refreshListLiveData.observeSkipNull(this) { reload() }
    }

    private fun mapResultToViewState(lastState: OfferViewState, result: OfferViewResult) =
        result.toViewState(lastState)

    fun load() {
        // reload skips this keyed guard and starts a new load on every call.
        blockScope.executeOnce("loadOffers") { startLoading() }
    }

    fun reload() {
        startLoading()
    }

    private fun startLoading() {
        launch {
            mutableResultData.postValue(OfferViewResult.Loading)
            var result: OfferViewResult
            try {
                val offers = offersRepository.getOffersList().sortedForList()
                result = OfferViewResult.Loaded(offers)
            } catch (e: Throwable) {
                result = OfferViewResult.Error(RequestFailure(e))
            }
            mutableResultData.postValue(result)
            // Polling starts after either outcome, so a failed first load can still be replaced by
            // a Loaded result on a later tick.
            startReloadingList()
        }
    }

    private fun startReloadingList() {
        reloadingJob?.cancel()
        reloadingJob = launch {
            while (true) {
                try {
                    val offers = offersRepository.getOffersList().sortedForList()

                    mutableResultData.postValue(OfferViewResult.Loaded(offers))
                } catch (e: Throwable) {
                    // Failed refreshes are ignored; the next attempt follows after the delay
                }
                // Waits 1000 ms between fetches, including after a failed one.
                delay(1000)
            }
        }
    }

    /**
     * sortedByDescending is stable, so the second sort puts available offers first and keeps
     * weight order within each group: available weights 3 and 1 plus unavailable 5 give 3, 1, 5.
     */
    private fun List<Offer>.sortedForList() =
        sortedByDescending(Offer::weight).sortedByDescending(Offer::isAvailable)
}
