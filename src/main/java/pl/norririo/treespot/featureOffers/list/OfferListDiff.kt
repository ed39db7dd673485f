/*
 * DiffUtil callback for the offer list. Rows match by id, yet every matched pair counts as changed
 * and gets a non-null payload, so each submit rebinds every row that stays.
 */
package pl.norririo.treespot.featureOffers.list

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.framework.treespotOffersRepository.Offer

class OfferListDiff : DiffUtil.ItemCallback<Offer>() {

    override fun areItemsTheSame(oldItem: Offer, newItem: Offer): Boolean {
        return oldItem.equalsById(newItem)
    }

    override fun areContentsTheSame(oldItem: Offer, newItem: Offer): Boolean {
        return false
    }

    override fun getChangePayload(oldItem: Offer, newItem: Offer): Any? = mutableListOf("")

}
