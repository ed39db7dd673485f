/*
 * Card rows for places. The manager inflates the given layout, row_thumbnail_place by default, and
 * each holder fills that layout's photo and name. A subclass may pass another layout as long as it
 * has item_image and item_name views.
 */
package pl.norririo.treespot.guideUi.place.recommended

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.item.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

/** A place as a small card: its photo and name. */
open class ThumbnailPlaceViewHolderManager(@LayoutRes private val layout: Int = R.layout.row_thumbnail_place) : ViewHolderManager<Place>() {
    /**
     * One view type for all places.
     */
    override fun getType(item: Place, position: Int) = 0

    /**
     * The holder type is inferred from the expression, so the manager hands out
     * ThumbnailPlaceViewHolder.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater) =
        ThumbnailPlaceViewHolder(layoutInflater.inflate(layout, parent, false))
}

class ThumbnailPlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {
    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    private val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    private val itemName: TextView = itemView.findViewById(R.id.item_name)

    /**
     * The photo falls back to the no-photo picture, and the name is set as plain text.
     */
    override fun bind(position: Int, entity: Place) {
        loadItemImage(entity, itemImage)
        loadItemName(entity, itemName)
    }
}
