/*
 * Supplies rows for a trip list. Every item reports view type 0, so each row is inflated from
 * row_trip and bound by TripViewHolder.
 */
package pl.norririo.treespot.guideUi.trip.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores
import pl.norririo.treespot.guideUi.R

class TripViewHolderManager : ViewHolderManager<TripWithCategores>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater,
    ): BaseViewHolder<TripWithCategores> = TripViewHolder(inflater.inflate(R.layout.row_trip, parent, false))

    override fun getType(item: TripWithCategores, position: Int) = 0
}
