/*
 * Routes a parsed scanned code to one callback of a listener. Web addresses and unknown text go
 * straight to their callbacks. An item code first looks up the item's type string in the content
 * database on the IO dispatcher, then maps it to a category kind by exact name.
 */
package pl.norririo.treespot.guideCommon.qr

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * What a scanned code leads to.
 */
interface TreespotQrListener {
    fun openArticleDetail(itemId: ItemId)
    fun openTripDetail(itemId: ItemId)
    fun openEventDetail(itemId: ItemId)
    fun openPlaceDetail(itemId: ItemId)
    fun openWebsite(www: Www)
    fun noCameraPermission()
    fun unknownCode(code: TreespotCode)
}

/**
 * An item's code opens it by its type in the guide's content; an item the content lacks is unknown.
 */
suspend fun TreespotQrListener.open(code: TreespotCode) {
    when (code) {
        is TreespotCode.Website -> openWebsite(code.www)
        is TreespotCode.Unknown -> unknownCode(code)
        is TreespotCode.Item -> when (itemType(code.itemId)) {
            CategoryType.POINT -> openPlaceDetail(code.itemId)
            CategoryType.TRIP -> openTripDetail(code.itemId)
            CategoryType.EVENT -> openEventDetail(code.itemId)
            CategoryType.ARTICLE -> openArticleDetail(code.itemId)
            // A missing row and a type string that names no CategoryType entry both give null, so
            // the code is reported as unknown.
            null -> unknownCode(code)
        }
    }
}

/**
 * Only the first matching row counts, and the name comparison is case-sensitive.
 */
private suspend fun itemType(itemId: ItemId) = withContext(DispatcherProvider.IO) {
    TreespotDatabaseManager.query("SELECT type FROM item WHERE id = ?", itemId.rawValue) { it.getString(0) }
}.firstOrNull()?.let { type -> CategoryType.entries.firstOrNull { it.name == type } }
