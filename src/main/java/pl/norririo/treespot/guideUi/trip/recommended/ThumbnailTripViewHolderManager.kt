/*
 * Declares a single view type for thumbnail trip rows and inflates row_thumbnail_trip, binding
 * each row with the shared TripViewHolder.
 */
package pl.norririo.treespot.guideUi.trip.recommended

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.trip.list.TripViewHolder

class ThumbnailTripViewHolderManager : ViewHolderManager<TripWithCategores>() {
    override fun getType(item: TripWithCategores, position: Int): Int {
        // Every item maps to type 0, so createViewHolder never reads viewType.
        return 0
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<TripWithCategores> {
        // Passing false returns the inflated row itself while still using parent for its layout
        // params.
        val view = inflater.inflate(R.layout.row_thumbnail_trip, parent, false)
        return TripViewHolder(view)
    }

}
