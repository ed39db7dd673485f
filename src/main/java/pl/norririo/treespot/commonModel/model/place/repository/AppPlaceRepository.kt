/*
 * Place lookup for the app. The guide implementation passes the raw SQL straight to
 * PlaceRepository. For a single id it turns a null result into a NoSuchElementException that names
 * the id, so getPlace returns a non-null place or throws.
 */
package pl.norririo.treespot.commonModel.model.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

interface AppPlaceRepository {
    suspend fun getPlaces(rawSql: RawSql): List<AppPlace>

    suspend fun getPlace(itemId: ItemId): AppPlace
}

/**
 * The guide's places for the app's map; a missing place is an error.
 */
class GuideAppPlaceRepository(private val placeRepository: PlaceRepository) : AppPlaceRepository {
    override suspend fun getPlaces(rawSql: RawSql) = placeRepository.getPlaces(rawSql)

    override suspend fun getPlace(itemId: ItemId) = placeRepository.getPlace(itemId) ?: throw NoSuchElementException("No place $itemId")
}
