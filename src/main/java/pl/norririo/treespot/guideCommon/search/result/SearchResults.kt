/*
 * Search hits for places, trips and articles, each keyed by its item id and titled by the item's
 * name.
 */
package pl.norririo.treespot.guideCommon.search.result

import android.content.Context
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * getTitle ignores the context and returns the stored name, and position stays null when the place
 * has none.
 */
data class SearchResultPlace(val id: ItemId, val name: String, override val position: LatLng? = null) : SearchResult {
    override fun getTitle(context: Context) = name
}

data class SearchResultTrip(val id: ItemId, val name: String, override val position: LatLng? = null) : SearchResult {
    override fun getTitle(context: Context) = name
}

data class SearchResultArticle(val id: ItemId, val name: String) : SearchResult {
    override fun getTitle(context: Context) = name
}
