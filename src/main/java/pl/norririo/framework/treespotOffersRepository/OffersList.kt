/*
 * Specializes BaseRecyclerView to Offer items; the (Context, AttributeSet) constructor lets the
 * list be inflated from layout XML.
 */
package pl.norririo.framework.treespotOffersRepository

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class OffersList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Offer>(context, attrs)
