/*
 * Shows a map popup that lists trips at a position, with one row per trip, and passes row clicks
 * to the constructor callback. One cloud group is created from the map's cloud container and
 * reused. showCloud rebuilds that group's rows for the given trips and then shows it at the
 * position. hideCurrentCloud hides the same group.
 */
package pl.norririo.treespot.componentMap.cumulative.trip

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import pl.norririo.android_map_engine.cloud.CloudBinder
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.android_map_engine.cloud.CloudGroup
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip

class TripsCloud(mapView: MapboxView, private val onTripClicked: (Trip) -> Unit) {

    companion object {
        const val TAG = "TRIP"
    }

    private val cloudContainer = mapView.cloudContainer
    private val binder = object : CloudBinder<List<Trip>> {
        override fun bind(entity: List<Trip>, cloudGroup: CloudGroup) {
            cloudGroup.containerView.findViewById<LinearLayout>(R.id.trip_container).apply {
                // Clears the rows from an earlier list, so repeated showCloud calls replace the
                // trips instead of adding to them; an empty list leaves no rows.
                removeAllViews()
                entity.forEachIndexed { i, trip ->
                    val view = context.getLayoutInflater().inflate(R.layout.view_cloud_single_trip, this, false)
                    view.findViewById<TextView>(R.id.trip_name).text = trip.name
                    view.findViewById<ImageView>(R.id.trip_icon).also { tripIcon ->
                        trip.getCategoryPhoto(ImageSize.MEDIUM).load(tripIcon)
                            .loadInto(tripIcon)
                    }
                    // Only the last row hides its divider; with three trips, index 2 loses it, and
                    // a single trip shows no divider at all.
                    if (i == entity.lastIndex) {
                        view.findViewById<View>(R.id.trip_divider).hideView()
                    }
                    // Each row holds its own trip, so a click reports that trip and not whichever
                    // was bound last.
                    view.onClick { onTripClicked(trip) }
                    addView(view)
                }
            }
        }
    }
    /**
     * Created once per TripsCloud, after binder is set, and shared by showCloud and
     * hideCurrentCloud.
     */
    private val cloudGroup = cloudContainer.createCloudGroup(R.layout.view_cloud_trips, TAG)

    /**
     * Rows are bound before the cloud is shown, so the popup appears with the new list already in
     * place.
     */
    suspend fun showCloud(trips: List<Trip>, position: LatLng) {
        binder.bind(trips, cloudGroup)
        // Only latitude and longitude go into the created position.
        cloudContainer.showCloud(cloudGroup, LatLngAlt.create(position.latitude, position.longitude))
    }

    fun hideCurrentCloud() {
        cloudContainer.hideCloud(cloudGroup)
    }
}
