/*
 * Converts between RouteInformation and the Room tables and keeps a route's rows together.
 * addFullRoute writes a trip and its points as one unit. saveRoute builds a RouteInformation from
 * raw points and passes it to addFullRoute. removeRoute and find locate a trip by the same trackId
 * and uuid pair that key derives from its identity.
 */
package pl.norririo.treespot.savedTripsRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.withTransaction
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.speed.kilometersPerHour
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.savedTripsDatabase.AppDatabase
import pl.norririo.treespot.savedTripsDatabase.model.FullTripDb
import pl.norririo.treespot.savedTripsRepository.model.RouteAttributesCalculator
import pl.norririo.treespot.savedTripsRepository.model.toDbRoute
import pl.norririo.treespot.savedTripsRepository.model.toRouteInformation
import kotlin.time.Duration

/** The routes the user saved, newest first; saving a route again replaces the earlier copy. */
class SavedTripsRepository(private val database: AppDatabase) {

    /**
     * The DAO is fetched once. The database is kept as well, because it is needed for
     * withTransaction.
     */
    private val dao = database.savedTripsDao()

    fun observeSavedRoutes(): LiveData<List<RouteInformation>> = dao.observeAll().map { trips -> trips.map { it.toRouteInformation() } }

    suspend fun addFullRoute(route: RouteInformation) {
        val full = route.toDbRoute()
        // The delete and the inserts run in one transaction, so if one of them fails, the earlier
        // copy stays instead of being lost.
        database.withTransaction {
            dao.delete(full.trip.trackId, full.trip.uuid)
            // The new row id, narrowed to Int, is stamped on every point so the points join this
            // trip. Any tripId they held before is overwritten.
            val id = dao.insert(full.trip).toInt()
            dao.insertTrackPoints(full.trackPoints.orEmpty().map { it.copy(tripId = id) })
            dao.insertSearchPoints(full.searchPoints.orEmpty().map { it.copy(tripId = id) })
        }
    }

    /** Saves a route drawn on the map under [name], replacing the one kept under [uuid] if given; returns the uuid it is kept under. */
    suspend fun saveRoute(name: String, points: List<LatLngAlt>, length: Distance, duration: Duration, uuid: String? = null): String {
        // Passing an existing uuid keeps the route under the same key, so saving again replaces
        // it. Without a uuid, a freshly generated one adds a new route.
        val identity = uuid?.let { RouteIdentity.UUID(it, name, emptyList()) } ?: RouteIdentity.generateRandomUUID(name, emptyList())
        // The distance and duration the calculator gives at 8 km/h are replaced by the given
        // length and duration. Only the climb and drop it computes are kept.
        val figures = RouteAttributesCalculator().calculate(points, 8.0.kilometersPerHour)
        addFullRoute(
            RouteInformation(
                identifier = identity,
                photo = null,
                trace = RouteTrace.single(identity, points),
                description = "",
                attributes = figures.copy(distance = length, duration = duration),
                predictions = PredictionsFactory(duration, length).create(),
                relatedPois = emptyList()
            )
        )
        // Callers hold on to this value to save over the route, or to find it, later.
        return identity.value
    }

    suspend fun removeRoute(route: RouteInformation) {
        // A route of the user's own maps to trackId 0 plus its uuid. A guide trip maps to its item
        // id plus an empty uuid. These are the same columns that were used when the route was
        // saved.
        val (trackId, uuid) = route.identifier.key()
        dao.delete(trackId, uuid)
    }

    internal suspend fun find(identifier: RouteIdentity): FullTripDb? {
        val (trackId, uuid) = identifier.key()
        return dao.find(trackId, uuid)
    }

    /** The columns toDbRoute keeps an identity in. */
    private fun RouteIdentity.key() = when (this) {
        is RouteIdentity.Id -> itemId.rawValue to ""
        is RouteIdentity.UUID -> 0 to value
    }
}
