// Part of the map renderer stand-in (see AndroidMapView): one cloud view and where it is shown.
package pl.norririo.android_map_engine.cloud

import android.view.View
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.marker.Marker

class CloudGroup(
    val containerView: View,
    val tag: String,
    internal val verticalOffset: ((Marker?) -> Int)?
) {
    internal var marker: Marker? = null
    internal var position: LatLng? = null
}
