/*
 * Builds the words for a command. generateTextToSpeech rounds the distance to whole tens of metres
 * and puts it, with the landmark's description, into a string resource. For example, 47 m and 45 m
 * both become 50. describe gives a name for objects and attractions and a fixed string for every
 * other landmark.
 */
package pl.norririo.library.navigationViewLibrary

import android.content.Context
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.NavigationCommand
import kotlin.math.roundToInt

/** The spoken form of a command, e.g. "In 50 metres turn left". */
fun NavigationCommand.generateTextToSpeech(context: Context): String =
    context.getString(R.string.navigation_in_metres, (distance.inMeters / 10).roundToInt() * 10, poi.describe(context))

/** What the landmark is, as shown on the command card and spoken. */
fun Landmark.describe(context: Context): String = when (this) {
    is Landmark.Finish -> context.getString(R.string.navigation_finish)
    is Landmark.Object -> name
    is Landmark.Attraction -> name
    is Landmark.Cross -> context.getString(R.string.navigation_crossroads)
    is Landmark.Turn -> context.getString(
        when (turnType) {
            // This when has no else branch, so it must list every TurnType to compile.
            TurnType.TURN_SLIGHT_LEFT -> R.string.navigation_turn_slight_left
            TurnType.TURN_LEFT -> R.string.navigation_turn_left
            TurnType.TURN_SHARP_LEFT -> R.string.navigation_turn_sharp_left
            TurnType.TURN_SLIGHT_RIGHT -> R.string.navigation_turn_slight_right
            TurnType.TURN_RIGHT -> R.string.navigation_turn_right
            TurnType.TURN_SHARP_RIGHT -> R.string.navigation_turn_sharp_right
        }
    )
}
