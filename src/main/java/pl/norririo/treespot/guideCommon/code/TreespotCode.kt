package pl.norririo.treespot.guideCommon.code

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * A scanned code: the page of one of the guide's items (baseUrl/item/{id}, with or without its slug),
 * another web address, or text that is neither.
 */
sealed class TreespotCode(val text: String) {
    class Item(text: String, val itemId: ItemId) : TreespotCode(text)
    class Website(text: String, val www: Www) : TreespotCode(text)
    class Unknown(text: String) : TreespotCode(text)

    companion object {
        fun parse(text: String, baseUrl: String = TreespotApplication.baseUrl): TreespotCode {
            val code = text.trim()
            val itemPage = Regex(Regex.escape(baseUrl.trimEnd('/')) + "/item/(\\d+)(/[^/?#]+)?/?")
            val id = itemPage.matchEntire(code)?.groupValues?.get(1)?.toIntOrNull()
            return when {
                id != null -> Item(code, ItemId(id))
                Www(code).isValid() -> Website(code, Www(code))
                else -> Unknown(code)
            }
        }
    }
}
