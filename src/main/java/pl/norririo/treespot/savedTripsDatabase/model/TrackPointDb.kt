/*
 * One point of a saved route's track, with its elevation. The tripId column is indexed, and
 * deleting the trip deletes the point.
 */
package pl.norririo.treespot.savedTripsDatabase.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    foreignKeys = [ForeignKey(entity = TripDb::class, parentColumns = ["id"], childColumns = ["tripId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("tripId")]
)
data class TrackPointDb(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double,
    val tripId: Int = 0,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
