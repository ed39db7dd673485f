/*
 * Loads point places by turning item modifiers into an SQL query and running it on the IO
 * dispatcher. The same modifiers are then applied to the result list before it goes to the
 * onLoaded callback. loadPlaces records the modifiers that this later list step reads, and the
 * forum place is fetched by a fixed id.
 */
package pl.norririo.treespot.commonModel.loaders.loader

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.ItemType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler

class DefaultPlaceLoader(
    val appPlaceRepository: AppPlaceRepository,
    private val onLoaded: suspend (List<AppPlace>) -> Unit
) {

    /**
     * Built with the query factory and executor; loadPlaces passes it each modifier list.
     */
    private val inHandler = SqlItemModifierHandler(
        ::createPlaceSqlBuilder,
        ::executePlaceQuery
    )

    /**
     * Restricts every query to items of type POINT.
     */
    private fun createPlaceSqlBuilder() = ItemSqlBuilder()
        .withSimple()
        .filterByType { FilterOption.EQ(it, ItemType.POINT) }

    private val outHandler = ListPositionableItemModifierHandler<AppPlace>()

    /**
     * Read when results arrive, so a later loadPlaces call replaces the modifiers applied to an
     * earlier query's results.
     */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executePlaceQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // withContext waits for this child, so executePlaceQuery returns only after onLoaded
            // finishes, and onLoaded runs on the IO dispatcher.
            launch {
                val result = appPlaceRepository.getPlaces(rawSql)
                onLoaded(
                    outHandler.handle(
                        currentModifiers,
                        result
                    )
                )
            }
        }
    }

    suspend fun loadForumKoszalin(): AppPlace = withContext(DispatcherProvider.IO) {
        appPlaceRepository.getPlace(ItemId(ApplicationSettings.FORUM_ITEM_ID))
    }


}
