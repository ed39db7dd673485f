/*
 * Navigation callbacks that the offers widget calls on taps; openForumDetail does nothing unless
 * the host overrides it.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget3

import pl.norririo.framework.treespotOffersRepository.model.OfferId

interface OffersPort {

    fun openOffers()

    fun openForumDetail() {}

    fun openOfferDetail(offerId: OfferId)
}
