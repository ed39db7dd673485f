package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    abstract val audioMarkerIcon: AudioMarkerIcon
    abstract val photoSize: ImageSize

    /**
     * The guide's server; the system property treespot.baseUrl overrides it (runs and tests point
     * it at their local server).
     */
    open var baseUrl: String = System.getProperty("treespot.baseUrl") ?: "http://127.0.0.1:8765/"

    /** The location finder's search address; the system property treespot.locationFinderUrl overrides it. */
    open var locationFinderUrl: String =
        System.getProperty("treespot.locationFinderUrl") ?: "http://127.0.0.1:8766/location-finder/locations"
}
