/*
 * Loads offers from OffersRepository, keeps those that are still usable, sorts them by descending
 * weight and publishes them through offersLiveData for Widget3 to render. Reloads are triggered by
 * the repository's refresh signal. Each load goes through the block scope's executeOnce under the
 * key "loadOffers".
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class Widget3Model(
    lifecycleOwner: LifecycleOwner,
    private val offersRepository: OffersRepository
) : BaseWidgetModel(lifecycleOwner) {

    private val blockScope = LanguageFunctionBlock(
        parentLifecycle = this,
        logger = FunctionBlockScopeLogger()
    )

    private val mutableOffersLiveData: MutableLiveData<List<Offer>> = MutableLiveData()
    val offersLiveData: LiveData<List<Offer>>
        get() = mutableOffersLiveData

    /**
     * Nothing loads until the repository's refresh LiveData emits a non-null value; each such
     * emission calls load.
     */
    init {
        launch {
            offersRepository.refreshListLiveData.observeSkipNull(lifecycleOwner) {
                load()
            }
        }
    }

    fun load() {
        blockScope.executeOnce("loadOffers") {
            startLoading()
        }
    }

    private fun startLoading() {
        launch {
            // If fetching or filtering fails, an empty list is posted instead, which makes Widget3
            // hide itself.
            mutableOffersLiveData.postValue(
                runCatching {
                    offersRepository.getOffersList()
                        .filter {
                            // An offer is dropped only when it is both unavailable and not active
                            // at its timeToUse. For example, an offer that is unavailable but
                            // active at that time is kept.
                            if (!it.isAvailable && !it.isActiveNow(it.timeToUse)) {
                                return@filter false
                            }
                            true
                        }
                        .sortedByDescending { it.weight }
                }.getOrElse { emptyList() }
            )
        }
    }
}
