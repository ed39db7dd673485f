/*
 * Defines one-off events the trip map emits, each carrying only what it needs: a reversal flag,
 * landmarks, a share link, or GPX points with a name; the error cases carry nothing.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark

sealed class TripMapViewEffect {

    class ReverseTripDirection(val isReversed: Boolean): TripMapViewEffect()
    class SelectedCommand(val landmark: Landmark): TripMapViewEffect()
    class ActiveCommands(val landmarks: List<Landmark>): TripMapViewEffect()
    class ShareRoute(val url: String) : TripMapViewEffect()
    object ShareError : TripMapViewEffect()
    /**
     * Carries the route points and the name used for the GPX output.
     */
    class DownloadGpx(val points: List<LatLngAlt>, val name: String) : TripMapViewEffect()
    object DownloadGpxError : TripMapViewEffect()
    object FilePermissionDenied : TripMapViewEffect()
}
