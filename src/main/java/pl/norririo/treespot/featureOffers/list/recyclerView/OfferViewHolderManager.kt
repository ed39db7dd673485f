/*
 * Creates rows for the standard offer list by inflating row_offer and wrapping it in an
 * OfferViewHolder.
 */
package pl.norririo.treespot.featureOffers.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureOffers.R

public class OfferViewHolderManager : ViewHolderManager<Offer>() {
    /**
     * Every item reports type 0, so createViewHolder ignores viewType.
     */
    override fun getType(item: Offer, position: Int): Int = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Offer> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return OfferViewHolder(
            layoutInflater.inflate(
                R.layout.row_offer,
                parent,
                false
            )
        )
    }
}
