/*
 * Creates rows for the thumbnail offer list with the same OfferViewHolder, but inflates the
 * row_thumbnail_offer layout instead.
 */
package pl.norririo.treespot.featureOffers.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureOffers.R
import pl.norririo.treespot.featureOffers.list.recyclerView.OfferViewHolder

public class ThumbnailOfferViewHolderManager : ViewHolderManager<Offer>() {
    /**
     * Every item has the same view type, 0.
     */
    override fun getType(item: Offer, position: Int): Int = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Offer> {
        // row_thumbnail_offer must contain every view ID that OfferViewHolder looks up, or
        // building the holder fails.
        return OfferViewHolder(
            layoutInflater.inflate(
                R.layout.row_thumbnail_offer,
                parent,
                false
            )
        )
    }
}
