/*
 * Answers scanned-code callbacks by sending each item type to the matching AppNavigation screen,
 * opening web links in a browser with the held Context, and showing a toast when the camera
 * permission is missing. Unrecognised codes produce no action.
 */
package pl.norririo.treespot.commonQr.treespot

import android.content.Context
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonQr.R
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.treespotCommon.baseItem.Www

class TreespotDefaultQrListener(
    val context: Context,
    val appNavigation: AppNavigation,
): TreespotQrListener {

    override fun openArticleDetail(itemId: ItemId) {
        appNavigation.openArticleDetail(itemId)
    }

    /**
     * Trips go to openTreespotTripDetail, not a method named after the callback.
     */
    override fun openTripDetail(itemId: ItemId) {
        appNavigation.openTreespotTripDetail(itemId)
    }

    override fun openEventDetail(itemId: ItemId) {
        appNavigation.openEventDetail(itemId)
    }

    override fun openPlaceDetail(itemId: ItemId) {
        appNavigation.openPlaceDetail(itemId)
    }

    /**
     * Needs the held Context to launch the browser.
     */
    override fun openWebsite(www: Www) {
        www.openInBrowser(context)
    }

    override fun noCameraPermission() {
        context.toast(R.string.msg_require_camera)
    }

    override fun unknownCode(code: TreespotCode) {
        // Unknown codes are ignored
    }
}
