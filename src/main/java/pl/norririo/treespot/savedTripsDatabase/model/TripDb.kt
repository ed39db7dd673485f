package pl.norririo.treespot.savedTripsDatabase.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A saved route; trackId is the guide trip's id, or 0 for a route of the user's own (found by uuid). */
@Entity
data class TripDb(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val trackId: Int,
    val uuid: String,
    val name: String,
    val description: String,
    val distanceInKm: Double,
    val durationInSec: Int,
    val startLatitude: Double,
    val startLongitude: Double
)
