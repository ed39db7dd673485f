/*
 * Picks the marker drawable for each turn direction.
 */
package pl.norririo.treespot.commonModel.model.poi

import androidx.annotation.DrawableRes
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.treespot.commonModel.R

@DrawableRes
fun TurnType.getMarkerRes(): Int {
    // With no else branch, this when must name every TurnType, so a new turn type will not compile
    // until it gets a marker here.
    return when (this) {
        TurnType.TURN_SLIGHT_LEFT -> R.drawable.marker_turn_slight_left
        TurnType.TURN_LEFT -> R.drawable.marker_turn_left
        TurnType.TURN_SHARP_LEFT -> R.drawable.marker_turn_sharp_left
        TurnType.TURN_SLIGHT_RIGHT -> R.drawable.marker_turn_slight_right
        TurnType.TURN_RIGHT -> R.drawable.marker_turn_right
        TurnType.TURN_SHARP_RIGHT -> R.drawable.marker_turn_sharp_right
    }
}
