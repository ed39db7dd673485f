/*
 * Room access to saved trips. Reads return each trip together with its child points.
 */
package pl.norririo.treespot.savedTripsDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import pl.norririo.treespot.savedTripsDatabase.model.FullTripDb
import pl.norririo.treespot.savedTripsDatabase.model.SearchPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TrackPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TripDb

@Dao
interface SavedTripsDao {

    /**
     * Runs in a transaction so that the trip rows and their relation lists are read together.
     * Newest ids come first, and the LiveData emits again when the tables change.
     */
    @Transaction
    @Query("SELECT * FROM TripDb ORDER BY id DESC")
    fun observeAll(): LiveData<List<FullTripDb>>

    /**
     * A trip is keyed by trackId and uuid together. Returns null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM TripDb WHERE uuid = :uuid AND trackId = :trackId")
    suspend fun find(trackId: Int, uuid: String): FullTripDb?

    @Insert
    suspend fun insert(trip: TripDb): Long

    /**
     * The points must already carry the tripId of an inserted trip, because the foreign key
     * requires it.
     */
    @Insert
    suspend fun insertTrackPoints(points: List<TrackPointDb>)

    @Insert
    suspend fun insertSearchPoints(points: List<SearchPointDb>)

    /**
     * Deleting a trip also removes its track and search points through the CASCADE foreign keys.
     */
    @Query("DELETE FROM TripDb WHERE uuid = :uuid AND trackId = :trackId")
    suspend fun delete(trackId: Int, uuid: String)
}
