/*
 * Turns each outcome of an offers request into a new OfferViewState by copying the last state.
 * Fields a result does not name keep their previous values.
 */
package pl.norririo.treespot.featureOffers.list.viewData

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult

internal sealed class OfferViewResult : ViewResult<OfferViewState> {

    object Loading : OfferViewResult() {
        /**
         * Starting a load clears any earlier error, but the previous offers stay in the state.
         */
        override fun toViewState(lastState: OfferViewState): OfferViewState {
            return lastState.copy(
                isLoading = true,
                showSuccess = false,
                showError = false,
                error = null
            )
        }
    }

    class Error(private val failure: RequestFailure) : OfferViewResult() {
        /**
         * The old offers list is kept, and only the flags and the error change.
         */
        override fun toViewState(lastState: OfferViewState): OfferViewState {
            return lastState.copy(
                isLoading = false,
                showSuccess = false,
                showError = true,
                error = failure
            )
        }
    }

    class Loaded(private val offers: List<Offer>) : OfferViewResult() {
        /**
         * The error field is not reset here, but showError is false, so it is not shown.
         */
        override fun toViewState(lastState: OfferViewState): OfferViewState {
            return lastState.copy(
                isLoading = false,
                showSuccess = true,
                showError = false,
                offers = offers
            )
        }
    }
}
