/*
 * Detail screen state. Every default is false or null, so a fresh state shows no loading, error,
 * success or offer.
 */
package pl.norririo.treespot.featureOffers.detail.viewData

import pl.norririo.framework.treespotOffersRepository.Offer

data class OfferDetailViewState(
    val showLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val offer: Offer? = null,
    val isActivated: Boolean = false,
)
