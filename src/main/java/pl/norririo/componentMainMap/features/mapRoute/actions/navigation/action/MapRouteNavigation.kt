/*
 * Lets the user pick how to follow a map route and turns that pick into an event on the main map's
 * channel. The dialog only reports the chosen action through its callback. The handler, given the
 * same route, sends either a Google Maps event with the route's first point or an in-app
 * navigation event built from all its points. A route without points sends nothing.
 */
package pl.norririo.componentMainMap.features.mapRoute.actions.navigation.action

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.map.MainMapFeatureEvent
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.navigationEngine.Navigation
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.routing.TurnsConfiguration
import pl.norririo.library.navigationEngine.routing.generateTurns

enum class MapRouteNavigationAction { GOOGLE_MAPS_TO_START, IN_APP }

/** Asks how to follow the route: Google Maps to its start, or the app's own navigation along it. */
class MapRouteNavigationActionDialog(private val mapRoute: MapRoute) {
    fun show(activity: Activity, onChosen: (MapRouteNavigationAction) -> Unit) {
        // The item index the dialog reports is looked up in values(), so the names below must stay
        // in the enum's declaration order: GOOGLE_MAPS_TO_START first, then IN_APP.
        val actions = MapRouteNavigationAction.values()
        val names = arrayOf(
            activity.getString(R.string.navigate_to_start) + " (" + activity.getString(R.string.navigate_by_google) + ")",
            activity.getString(R.string.navigate_in_app)
        )
        AlertDialog.Builder(activity)
            .setTitle(mapRoute.name)
            .setItems(names) { _, which -> onChosen(actions[which]) }
            .show()
    }
}

class MapRouteNavigationActionHandler(private val eventChannel: EventChannel<MainMapFeatureEvent>) {
    suspend fun handle(action: MapRouteNavigationAction, mapRoute: MapRoute) {
        val points = mapRoute.points
        // An empty route sends no event, which also keeps first() and last() below from throwing.
        if (points.isEmpty()) return
        when (action) {
            MapRouteNavigationAction.GOOGLE_MAPS_TO_START ->
                eventChannel.sendEvent(MainMapFeatureEvent.StartGoogleMaps(points.first()))
            MapRouteNavigationAction.IN_APP -> {
                // The finish landmark at the last point is appended after the bike turns, so it is
                // always the final landmark.
                val landmarks: List<Landmark> =
                    NavigationTypes.bike.generateTurns(points, TurnsConfiguration()) + Landmark.Finish(points.last())
                val navigation = Navigation(points, landmarks, NavigationConfiguration())
                eventChannel.sendEvent(MainMapFeatureEvent.StartNavigation(navigation, points))
            }
        }
    }
}
