/*
 * Screen state for the offer list; the defaults describe an idle screen with no flags set, no
 * error and an empty list.
 */
package pl.norririo.treespot.featureOffers.list.viewData

import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.mvvm.architecture.error.RequestFailure

internal data class OfferViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val error: RequestFailure? = null,
    val offers: List<Offer> = emptyList()
)
