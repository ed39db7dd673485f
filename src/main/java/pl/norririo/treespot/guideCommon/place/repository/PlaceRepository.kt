/*
 * Reads places: one by id, many by a built query, or one place's full detail.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.PlaceDetail

interface PlaceRepository {
    /**
     * Null when no place has the id.
     */
    suspend fun getPlace(itemId: ItemId): Place?

    suspend fun getPlaces(rawSql: RawSql): List<Place>
}

interface PlaceDetailRepository {
    suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail
}
