package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripRepository {
    /**
     * readRow sees each row before its trip is made and may add attributes to it.
     */
    suspend fun getTrips(rawSql: RawSql, readRow: (PrimitivesModifier) -> Unit = {}): List<Trip>

    suspend fun getAll(): List<Trip>

    /**
     * Loads all trips afresh and keeps them for getAll.
     */
    suspend fun getAndCacheTrips(): List<Trip>
}

interface TripDetailRepository {
    suspend fun getTripDetail(itemId: ItemId): TripDetail
}
