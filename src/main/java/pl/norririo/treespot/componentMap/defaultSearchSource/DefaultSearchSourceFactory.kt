/*
 * Creates a search source that turns a coordinate query into one result titled with the trimmed
 * query, and returns nothing for any other text.
 */
package pl.norririo.treespot.componentMap.defaultSearchSource

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.engine.SearchSourceFactory
import pl.norririo.treespot.componentMap.osmSearchSorce.OsmSearchResult
import pl.norririo.treespot.mapServices.locationFinder.LocationResult

/**
 * A query that is a position ("54.19, 16.17") is itself a location.
 */
class DefaultSearchSourceFactory : SearchSourceFactory {
    /**
     * Latitude allows up to two integer digits and longitude up to three, separated by commas,
     * semicolons or whitespace.
     */
    override fun create() = SearchSource { clause ->
        val numbers = Regex("^\\s*(-?\\d{1,2}(?:\\.\\d+)?)[,;\\s]+(-?\\d{1,3}(?:\\.\\d+)?)\\s*$").find(clause)?.groupValues
        val latitude = numbers?.get(1)?.toDouble()
        val longitude = numbers?.get(2)?.toDouble()
        // Matches that are out of range give no result, as "95, 10" does.
        if (latitude == null || longitude == null || latitude !in -90.0..90.0 || longitude !in -180.0..180.0) emptyList()
        else listOf(OsmSearchResult(LocationResult(LatLngAlt.create(latitude, longitude), clause.trim())))
    }
}
