/*
 * Shares an item's link through the system share chooser.
 */
package pl.norririo.framework.guide.extensions

import android.content.Context
import android.content.Intent
import pl.norririo.framework.core.extensions.generateNoSlugItemUrl
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Shares the item's page on the guide's server.
 */
fun Context.shareItem(itemId: Int) {
    // The text is the item's URL; item 7 gives ".../item/7".
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, itemId.generateNoSlugItemUrl(TreespotApplication.baseUrl))
    // A null title leaves the chooser with its default heading.
    startActivity(Intent.createChooser(send, null))
}
