/*
 * Writes navigation state into an already inflated panel view. Each bind method sets one text view
 * and hides it when the value is null or navigation is off. setNavigation sets the type icon and
 * the reverse controls. Views are looked up by id on every call, so the binder keeps only the root
 * and the sliding view, whose BottomSheetBehavior showBottomPanel and hideBottomPanel drive.
 */
package pl.norririo.library.navigationViewLibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.viewData.LocationError
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.treespot.commonModel.model.poi.getMarkerRes
import java.util.Locale
import kotlin.time.Duration

/** Fills the navigation panel of fragment_route_navigation from the view state. */
class NavigationViewBinder(private val root: View) {

    private val sliding: View = root.findViewById(R.id.sliding)

    fun setNavigation(isNavigating: Boolean, isError: Boolean, type: NavigationType, canReverse: Boolean) {
        // Any type other than foot, car included, shows the bike icon.
        root.findViewById<ImageView>(R.id.navigation_type_icon).setImageResource(
            if (type == NavigationTypes.foot) R.drawable.ic_walk else R.drawable.ic_bike
        )
        // The icon is dimmed when not navigating or when off the route.
        root.findViewById<ImageView>(R.id.navigation_type_icon).alpha = if (isNavigating && !isError) 1f else 0.4f
        root.findViewById<View>(R.id.reverse_trip).visibility = if (canReverse) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.reverse_icon).visibility = if (canReverse) View.VISIBLE else View.GONE
    }

    /**
     * takeIf hides the value while not navigating, even when a distance is given.
     */
    fun bindDistanceToEnd(isNavigating: Boolean, distance: Distance?) =
        text(R.id.distance_to_end, distance?.takeIf { isNavigating }?.toStringKmMetres())

    fun bindTimeToEnd(isNavigating: Boolean, time: Duration?) =
        text(R.id.time_to_end, time?.takeIf { isNavigating }?.toStringMinute())

    fun bindCurrentSpeed(isNavigating: Boolean, speedKmH: Double?) =
        text(R.id.current_speed, speedKmH?.takeIf { isNavigating }?.let { String.format(Locale.getDefault(), "%.0f km/h", it) })

    fun bindInfoText(isFinished: Boolean, isError: Boolean, locationError: LocationError?) = text(
        R.id.info_text,
        when {
            // The order sets priority: finished, then missing permission, then waiting for
            // location, then out of route. Only one message shows at a time.
            isFinished -> root.context.getString(R.string.end_of_the_route)
            locationError == LocationError.NO_PERMISSION -> root.context.getString(R.string.navigation_no_location_permission)
            locationError == LocationError.NO_LOCATION -> root.context.getString(R.string.navigation_waiting_for_location)
            isError -> root.context.getString(R.string.you_are_out_of_route)
            else -> null
        }
    )

    fun bindWalkTimeToEnd(time: Duration?) = text(R.id.walk_time, time?.toStringMinute())

    fun bindBikeTimeToEnd(time: Duration?) = text(R.id.bike_time, time?.toStringMinute())

    fun bindCarTimeToEnd(time: Duration?) = text(R.id.car_time, time?.toStringMinute())

    fun showBottomPanel() {
        sliding.visibility = View.VISIBLE
        // BottomSheetBehavior.from throws if sliding has no BottomSheetBehavior in its layout
        // params.
        BottomSheetBehavior.from(sliding).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hideBottomPanel() {
        // This leaves visibility unchanged; showBottomPanel sets it back to VISIBLE.
        BottomSheetBehavior.from(sliding).state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * A null value clears the text and hides the view, while an empty string still shows it.
     */
    private fun text(id: Int, value: String?) = root.findViewById<TextView>(id).let {
        it.text = value.orEmpty()
        it.visibility = if (value == null) View.GONE else View.VISIBLE
    }
}

/**
 * Turns use the marker for their turn type; every other landmark uses the generic navigation icon.
 */
internal fun Landmark.markerIcon(): Int = when (this) {
    is Landmark.Turn -> turnType.getMarkerRes()
    else -> R.drawable.ic_navigation
}
