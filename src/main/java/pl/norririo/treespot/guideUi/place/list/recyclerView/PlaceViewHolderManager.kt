/*
 * Builds the place list's rows from the row_place layout, using one view type for every place.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.R

class PlaceViewHolderManager : ViewHolderManager<Place>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<Place> =
        PlaceViewHolder(inflater.inflate(R.layout.row_place, parent, false))

    /**
     * Every place has type 0, so rows share one kind of holder and any row can be recycled for any
     * place.
     */
    override fun getType(item: Place, position: Int) = 0
}
