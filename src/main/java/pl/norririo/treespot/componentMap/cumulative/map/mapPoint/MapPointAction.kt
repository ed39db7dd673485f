/*
 * Defines the closed set of actions a map point can offer. Each action carries the data it needs
 * (a position, a name or an item id) and a label from a string resource.
 */
package pl.norririo.treespot.componentMap.cumulative.map.mapPoint

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class MapPointAction {

    /**
     * The label is built as a new resource reference on each read.
     */
    abstract val text: Text

    class NavigateTo(val position: LatLng, val name: String) : MapPointAction() {
        override val text: Text
            get() = Text.Resource(R.string.get_directions_to_point)
    }

    class ShowTripsNearby(val position: LatLng) : MapPointAction() {
        override val text: Text
            get() = Text.Resource(R.string.show_nearby_routes)
    }

    class ShowItemDetail(val id: ItemId) : MapPointAction() {
        override val text: Text
            get() = Text.Resource(R.string.see_more)
    }
}
