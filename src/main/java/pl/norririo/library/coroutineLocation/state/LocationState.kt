/*
 * Outcomes of a location lookup: a found location, no permission, no fix, or location turned off.
 */
package pl.norririo.library.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    class Success(val location: Location) : LocationState()
    object NoPermission : LocationState()
    object NoLocation : LocationState()
    object LocationDisabled : LocationState()
}
