/*
 * Holds app-wide ids, the fallback photo, and map and network URLs. Some of the URLs are computed
 * on each read from values that can change at runtime.
 */
package pl.norririo.treespot.commonModel.configuration

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonModel.R

object AppConstants {

    const val NEW_ROUTE_PARAM_ID = 3
    const val NEW_ROUTE_PARAM_ALIAS = "new_route_param_alias"

    const val BIKE_FRIENDLY_PLACES_CATEGORY_ID = 7

    val noPhoto = Photo.Resource(R.drawable.no_photo)

    val offlineMapUrl = "https://services.mapvendor.example/offlineMaps/regions/21/data"

    var mapTileUrl = "https://maps.mapvendor.example/styles/default.json"

    var serverPort: Int = 0
    /**
     * Built on each access, so it uses the last assigned serverPort, which stays 0 until set.
     */
    val vectorMapTileUrl: String
        get() = "http://127.0.0.1:$serverPort/styles/local"

    val trailNetworkUrl: String
        get() = "${TreespotApplication.baseUrl}/update/network"
}
