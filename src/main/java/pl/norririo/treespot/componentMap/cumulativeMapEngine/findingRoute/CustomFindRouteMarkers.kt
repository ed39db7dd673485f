/*
 * Shows route markers with custom icons on the map engine instead of the library defaults. Each
 * showMarkers call first removes the markers kept from the previous call, then adds one anchored,
 * slightly rotated marker for every position that has a selected result. Icons come from
 * photoCreator by index and fall back to the marker drawable.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute

import android.graphics.Bitmap

import androidx.fragment.app.FragmentActivity

import java.util.UUID

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.DefaultFindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.componentMap.R

class CustomFindRouteMarkers(
    mapView: MapView<Bitmap>,
    activity: FragmentActivity
) : DefaultFindRouteMarkers(activity, mapView) {

    override val defaultPhoto: Photo = Photo.Resource(R.drawable.marker)
    override val photoCreator: (Int) -> Photo = CustomFindRouteMarkersPhotoCreator

    override suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>) {
        // The old markers are removed before new ones are added, so repeated calls replace the
        // markers rather than stacking them.
        markers.forEach { marker ->
            mapView.waitForEngine().removeMarker(marker)
        }

        val engine = mapView.waitForEngine()
        val newMarkers = positionsOnIndex.mapNotNull {
            // Entries without a selected position are skipped, so four inputs with one null
            // position give three markers.
            val position = it.selectedResultPosition ?: return@mapNotNull null

            MarkerOptions(
                position = position,
                icon = getIconFromIndex(it.index),
                anchorType = AnchorType.ANCHORED,
                id = UUID.randomUUID().toString(),
                rotation = 2F
            )
        }.map { engine.addMarker(it) }

        // This list is kept so that the next call can remove exactly these markers.
        markers = newMarkers
    }

    // Falls back to the default photo when the index-specific icon cannot be loaded
    private suspend fun getIconFromIndex(index: Int) : Bitmap {
        val photo = photoCreator.invoke(index)
        val bitmap = photo.get(context)

        return bitmap ?: defaultPhoto.get(context)!!
    }



}
