package pl.norririo.treespot.componentMap.osmSearchSorce

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.engine.SearchSourceFactory
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.mapServices.locationFinder.LocationResult
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository

/** A location found by the location finder; it is a point of its own. */
data class OsmSearchResult(val locationResult: LocationResult) : SearchResult, LatLng by locationResult.position {
    override fun getTitle(context: Context) = locationResult.name
}

/**
 * Asks the location finder for the query, near the user's last known position (else the map's centre).
 */
class OsmSearchSourceFactory(private val osmRepository: OsmRepository) : SearchSourceFactory {
    override fun create() = SearchSource { clause ->
        val centre = TreespotApplication.settings.baseCameraUpdateIngredients.first
        val near = getLastCachedLocation().toLatLngAlt() ?: LatLngAlt.create(centre.latitude, centre.longitude)
        osmRepository.query(clause, near).map(::OsmSearchResult)
    }
}
