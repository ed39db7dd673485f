/*
 * Loads trips as map items with their traces. getTrips gives SqlItemModifierHandler two things: a
 * builder for a query limited to trip-category items with simple and trip attributes, and a
 * callback that stores what TripRepository returns for the query it is handed. Each trip's detail
 * is then fetched, and its trace's flattened points are attached.
 */
package pl.norririo.treespot.commonModel.model.trip.repository

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

interface AppTripRepository {
    suspend fun getTrips(modifiers: List<ItemModifier>): List<AppTrip>
}

class GuideAppTripRepository(
    private val tripRepository: TripRepository,
    private val tripDetailRepository: TripDetailRepository
) : AppTripRepository {

    override suspend fun getTrips(modifiers: List<ItemModifier>): List<AppTrip> {
        // Stays empty unless the handler invokes the callback, which assigns the loaded trips.
        var trips = emptyList<Trip>()
        SqlItemModifierHandler({
            ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.withSimple().withTripAttributes()
        }) { trips = tripRepository.getTrips(it) }.handle(modifiers)
        // One detail request per trip, run one after another in list order.
        return trips.map { AppTrip(it, tripDetailRepository.getTripDetail(it.id).tripTrace.allPoints) }
    }
}
