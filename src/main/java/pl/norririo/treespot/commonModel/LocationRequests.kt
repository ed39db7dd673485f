package pl.norririo.treespot.commonModel

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

object LocationRequests {
    /** A precise fix, asked for every second: for a check-in or a route's start. */
    val fastLocationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1_000L).build()
}
