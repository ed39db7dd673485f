package pl.norririo.library.searchLibrary.result

import android.content.Context
import pl.norririo.library.latLngAlt.LatLng

/**
 * One hit of a search; the search views show its title. [position] is where the hit lies, when it has one.
 */
interface SearchResult {
    fun getTitle(context: Context): String

    val position: LatLng? get() = this as? LatLng
}
