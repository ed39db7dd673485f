package pl.norririo.treespot.forumKoszalin.ui.guide.place.list

import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.treespot.guideCommon.place.Place

/**
 * Only the content check is overridden; item identity still comes from DefaultItemCallback.
 */
internal class PlaceDefaultItemCallback : DefaultItemCallback<Place>() {
    override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
        return false // contents are always treated as changed, so rows are rebound
    }
}
