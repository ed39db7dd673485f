/*
 * Holds one map route: its identity, media, duration, length, geometry, points of interest,
 * stages, actions and navigation instructions. Id has three kinds, and each maps to a string that
 * toString also returns. withSwitched returns a copy in which one action is replaced or added, and
 * it leaves the receiver unchanged. isLoop reports whether the route ends where it starts.
 */
package pl.norririo.componentMainMap.features.mapRoute

import kotlin.time.Duration
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.library.navigationEngine.model.NavigationInstruction
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.commonModel.action.Action
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

data class MapRoute(
    val id: Id,
    val name: String,
    val photos: List<PhotoWithDescription>,
    val sounds: List<ItemMultimedia.Sound>,
    val duration: Duration,
    val length: Distance,
    val points: List<MapPoint>,
    val pois: List<MapRoutePoi>,
    val checkInEnabled: Boolean,
    val stages: List<AppTrip>,
    val actions: List<Action>,
    val description: String,
    val navigationInstructions: List<NavigationInstruction>
) {
    sealed class Id {
        abstract val stringValue: String

        /**
         * The string form is the item's raw value converted to text.
         */
        class Treespot(val itemId: ItemId) : Id() {
            override val stringValue: String
                get() = itemId.rawValue.toString()
        }

        class Designated(val uuid: String) : Id() {
            override val stringValue: String
                get() = uuid
        }

        class Saved(val uuid: String) : Id() {
            override val stringValue: String
                get() = uuid
        }

        /**
         * Designated("x") and Saved("x") print the same. Id classes are not data classes, so
         * equals compares references.
         */
        override fun toString(): String {
            return stringValue
        }
    }

    /**
     * indexOf uses equals and replaces only the first match. If there is no match, newAction is
     * appended. For example, with actions [A, B], switching B to C gives [A, C], and switching D
     * to C gives [A, B, C].
     */
    fun withSwitched(
        currentAction: MapRouteAction,
        newAction: MapRouteAction
    ): MapRoute {
        val actions = this.actions.toMutableList()
        val index = actions.indexOf(currentAction)
        if (index != -1) actions[index] = newAction else actions.add(newAction)
        return copy(actions = actions)
    }

    val isLoop: Boolean
        get() {
            // Empty points make both ends null, and null == null holds, so an empty route counts
            // as a loop. A single point also counts as one. Coordinates must be exactly equal.
            val lastPoint = points.lastOrNull()
            val firstPoint = points.firstOrNull()
            return firstPoint?.latitude == lastPoint?.latitude
                    && firstPoint?.longitude == lastPoint?.longitude
        }
}
