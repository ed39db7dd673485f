package pl.norririo.treespot.savedTripsDatabase.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A point the user routed through when the route was found. */
@Entity(
    foreignKeys = [ForeignKey(entity = TripDb::class, parentColumns = ["id"], childColumns = ["tripId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("tripId")]
)
data class SearchPointDb(
    val latitude: Double,
    val longitude: Double,
    val tripId: Int = 0,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
