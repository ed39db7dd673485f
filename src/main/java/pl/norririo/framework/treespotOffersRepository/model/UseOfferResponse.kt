/*
 * Outcome of redeeming an offer: success, or failure with a string resource to show.
 */
package pl.norririo.framework.treespotOffersRepository.model

import androidx.annotation.StringRes

sealed class UseOfferResponse {
    object Success : UseOfferResponse()
    class Failure(@StringRes val textRes: Int) : UseOfferResponse()
}
