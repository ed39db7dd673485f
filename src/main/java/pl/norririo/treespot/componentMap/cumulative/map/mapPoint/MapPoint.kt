/*
 * Represents two kinds of map location, an app item with a position and a location search result,
 * as one closed set of points. Each point gives its coordinates through LatLngAlt, builds the
 * marker to draw with the suspend toMarkerOptions, and lists the actions offered for it. Every
 * marker gets the point itself as its tag, so a tapped marker leads back to its point and its
 * actions.
 */
package pl.norririo.treespot.componentMap.cumulative.map.mapPoint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.sp
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.mapServices.locationFinder.LocationResult

sealed class MapPoint : LatLngAlt {

    /**
     * Suspends because the TreespotPlace icon is loaded on the IO dispatcher, while Poi draws its
     * icon on the calling dispatcher.
     */
    abstract suspend fun toMarkerOptions(
        context: Context
    ): MarkerOptions<Bitmap>

    abstract val actions: List<MapPointAction>

    class TreespotPlace(val place: BasePositionableItem) : MapPoint() {
        private val position: LatLngAlt = place.position

        // The list is rebuilt on each read, in the order directions, item detail, nearby trips.
        override val actions: List<MapPointAction>
            get() = listOf(
                MapPointAction.NavigateTo(
                    position,
                    place.name
                ),
                MapPointAction.ShowItemDetail(
                    place.id
                ),
                MapPointAction.ShowTripsNearby(
                    place.position
                )
            )

        override val latitude: Double
            get() = position.latitude
        override val longitude: Double
            get() = position.longitude
        override val altitude: Double
            get() = position.altitude

        override suspend fun toMarkerOptions(context: Context) = MarkerOptions(
            position = position,
            icon = withContext(DispatcherProvider.IO) {
                // Loads the category's marker on IO. If that gives null, the bundled marker
                // drawable is decoded instead, outside the IO block.
                TreespotApplication.imageManager.loadCategoryMarker(
                    categoryId = place.categoryId
                )
            } ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.marker
            ),
            anchorType = AnchorType.ANCHORED,
            tag = this
        )
    }

    class Poi(val locationResult: LocationResult) : MapPoint(),
        LatLngAlt {
        private val position = locationResult.position

        /**
         * Offers only directions and nearby trips, with no ShowItemDetail action.
         */
        override val actions: List<MapPointAction>
            get() = listOf(
                MapPointAction.NavigateTo(
                    position = position,
                    name = locationResult.name
                ),
                MapPointAction.ShowTripsNearby(
                    position = position
                )
            )

        override val latitude: Double
            get() = position.latitude
        override val longitude: Double
            get() = position.longitude
        /**
         * Fixed at 0.0 rather than read from the result's position.
         */
        override val altitude: Double
            get() = 0.0

        override suspend fun toMarkerOptions(context: Context): MarkerOptions<Bitmap> {
            val drawable = Photo.Resource(
                resource = R.drawable.marker_blue
            ).get(context)!!
            // Canvas needs a mutable bitmap, and copy makes one, so the dot is drawn on the copy
            // and the loaded resource is left unchanged.
            val iconBitmap = drawable.copy(Bitmap.Config.ARGB_8888, true)

            // Half the width serves as both x and y, so a 48-px-wide marker gets its 4 dp dot
            // centred at (24, 24).
            val px = drawable.width / 2f
            Canvas(iconBitmap).apply {
                drawCircle(
                    px,
                    px,
                    context.dipF(4f),
                    circlePaint()
                )
            }
            return MarkerOptions(
                position = position,
                icon = iconBitmap,
                anchorType = AnchorType.ANCHORED,
                tag = this
            )
        }

        /**
         * A new white, filled, anti-aliased Paint is built on each call.
         */
        private fun circlePaint() = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textSize = DatabaseInterferer.Memory.context.sp(20)
            isAntiAlias = true
        }
    }
}
