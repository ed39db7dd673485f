/*
 * One-off detail screen event whose UseOfferError carries a string resource for a failed offer
 * use.
 */
package pl.norririo.treespot.featureOffers.detail.viewData

import androidx.annotation.StringRes

sealed class OfferDetailViewEffect {

    class UseOfferError(@StringRes val textRes: Int) : OfferDetailViewEffect()
}
