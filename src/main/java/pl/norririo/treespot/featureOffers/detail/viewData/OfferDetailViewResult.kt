/*
 * Reducer steps for the offer detail screen. Each result maps the previous OfferDetailViewState to
 * a new one through copy, so any field a result does not name carries over. Loading and Failure
 * drop any offer, Success fills it in, and ActivateOffer only changes the activation flag.
 */
package pl.norririo.treespot.featureOffers.detail.viewData

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class OfferDetailViewResult : ViewResult<OfferDetailViewState> {

    object Loading : OfferDetailViewResult() {
        override fun toViewState(lastState: OfferDetailViewState): OfferDetailViewState {
            return lastState.copy(showLoading = true, showError = false, showSuccess = false, offer = null)
        }
    }

    object Failure : OfferDetailViewResult() {
        override fun toViewState(lastState: OfferDetailViewState): OfferDetailViewState {
            return lastState.copy(showLoading = false, showError = true, showSuccess = false, offer = null)
        }
    }

    /**
     * isActivated defaults to false, so a Success built without it resets activation. For example,
     * a state with isActivated = true ends up with false after Success(offer).
     */
    class Success(private val offer: Offer, private val isActivated: Boolean = false) : OfferDetailViewResult() {
        override fun toViewState(lastState: OfferDetailViewState): OfferDetailViewState {
            return lastState.copy(showLoading = false, showSuccess = true, offer = offer, showError = false, isActivated = isActivated)
        }
    }

    class ActivateOffer(private val isActivated: Boolean) : OfferDetailViewResult() {
        override fun toViewState(lastState: OfferDetailViewState): OfferDetailViewState {
            return lastState.copy(isActivated = isActivated)
        }
    }
}
