/*
 * Supplies this app's values for the framework settings contract. It links the web view, database
 * and router settings objects, and sets the start camera, placeholder and audio marker images and
 * photo size. It also adds app-specific ids and offer values. getDefaultCameraUpdate turns the
 * stored camera pair into a map camera update.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object ApplicationSettings : AbstractApplicationSettings() {

    override val webViewSettings: BaseWebViewSettings = WebViewSettings
    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings
    override val routerSettings: AbstractRouterSettings = RouterSettings
    /**
     * The first value is the start point and the second is the zoom level read by
     * getDefaultCameraUpdate.
     */
    override val baseCameraUpdateIngredients = Pair(LatLng(54.19484919952599, 16.17545883049051), 6f)
    override val placeHolderDrawable: Int = R.drawable.no_photo
    override val menuDefaultDirection: Int = 1
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
    override val photoSize = ImageSize.XLARGE

    const val URL_PARAM_ID = 2

    const val FORUM_ITEM_ID = 51
    const val OFFERS_INFO_SLUG = "trip-checkin-help"
    const val offerDaysToActivate = 4L

    const val ACTUAL_ACTIONS_CATEGORY_ID = 26

    /**
     * Converts the Float zoom to Double, so the pair (point, 6f) becomes a point-zoom update at
     * 6.0.
     */
    fun getDefaultCameraUpdate() = CameraPositionUpdate.ToPointZoom(
        baseCameraUpdateIngredients.first.toLatLng(),
        baseCameraUpdateIngredients.second.toDouble()
    )
}
