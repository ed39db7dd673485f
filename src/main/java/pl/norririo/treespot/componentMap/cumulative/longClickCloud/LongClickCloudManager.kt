/*
 * Keeps at most one long-click cloud on the map, placed at the pressed point. `initialize` must be
 * called to register the long-click and camera-move hooks. A long click replaces any open cloud,
 * and camera moves reproject its stored geographic position to screen pixels so it stays on that
 * spot.
 */
package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class LongClickCloudManager(
    val mapView: ControlledMapView,
    onNavigationPointSelected: (LatLngAlt) -> Unit
) {
    /**
     * This field and `lastLongClickCloudPosition` are both set by `show` and both cleared by
     * `removeCloud`.
     */
    private var lastLongClickCloud: AbsCloudView.Cloud<LocationInfo>? = null

    private var lastLongClickCloudPosition: LatLng? = null

    private val cloud: LongClickCloud =
        LongClickCloud(
            mapView.cloudContainer,
            { removeCloud() },
            onNavigationPointSelected
        )

    /**
     * Passed to the cloud as its `clickAction`, so choosing an end point also closes the cloud.
     */
    internal fun removeCloud() {
        lastLongClickCloud?.remove()
        lastLongClickCloud = null
        lastLongClickCloudPosition = null
    }

    private fun show(latLng: LatLng, map: GoogleMap) {
        // Removing first is what keeps at most one cloud on the map.
        removeCloud()
        lastLongClickCloudPosition = latLng
        cloud.items = listOf(LocationInfo(latLng.toLatLngAlt()))
        // With no projection the cloud is placed at screen point (0, 0).
        val point = map.projection?.toScreenLocation(latLng)
        lastLongClickCloud = cloud.showView(
            point?.x ?: 0,
            point?.y ?: 0
        )
    }

    fun initialize() {
        mapView.addOnMapCameraMoveAction {
            // Nothing is moved when no cloud exists or it was removed elsewhere, and the hook
            // returns false in every case.
            if (lastLongClickCloud == null || lastLongClickCloud?.isRemoved == true) {
                return@addOnMapCameraMoveAction false
            }
            lastLongClickCloudPosition?.let { lng ->
                lastLongClickCloud?.updatePosition(
                    it.projection.toScreenLocation(lng).x,
                    it.projection.toScreenLocation(lng).y
                )
            }
            false
        }
        mapView.addOnMapLongClickAction { googleMap, point ->
            show(point, googleMap)
            true
        }
    }

    fun hide() {
        removeCloud()
    }

}
