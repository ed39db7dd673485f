package pl.norririo.treespot.forumKoszalin.ui.guide.mainMap

import android.os.Bundle

fun Bundle.navigateToPoint(): Bundle {
    putBoolean("NAVIGATE_TO_POINT", true)
    return this
}

/**
 * Returns false when the flag was never put into this bundle.
 */
fun Bundle.shouldNavigateToPoint(): Boolean {
    return getBoolean("NAVIGATE_TO_POINT")
}
