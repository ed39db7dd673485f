/*
 * A trip row with its track and search points, joined on each point's tripId. Room fills both
 * lists after construction.
 */
package pl.norririo.treespot.savedTripsDatabase.model

import androidx.room.Embedded
import androidx.room.Relation

class FullTripDb(@Embedded val trip: TripDb) {
    @Relation(parentColumn = "id", entityColumn = "tripId")
    var trackPoints: List<TrackPointDb>? = null

    @Relation(parentColumn = "id", entityColumn = "tripId")
    var searchPoints: List<SearchPointDb>? = null
}
