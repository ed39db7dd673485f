/*
 * Carries a navigation destination id in a Bundle and opens AppActivity with it; the clear-stack
 * variant also finishes the current task's activities and places IntroActivity beneath
 * AppActivity.
 */
package pl.norririo.treespot.forumKoszalin.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.treespot.forumKoszalin.navigation.intro.IntroActivity

fun Bundle.putNavigationDestination(destinationId: Int) {
    putInt(NAV_DEST_KEY, destinationId)
}

fun Bundle.getNavigationDestination(): Int {
    // Returns -1 when no destination was stored.
    return getInt(NAV_DEST_KEY, -1)
}

fun Context.startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
    val bundle = Bundle()
    modifyBundle(bundle)
    // Written after modifyBundle, so the destination overrides anything the callback put under the
    // same key.
    bundle.putNavigationDestination(dest)
    this.startWithDefaultAnimation(
        Intent(this, AppActivity::class.java).apply { putExtras(bundle) }
    )
}

fun Context.clearStackAndStartWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
    val bundle = Bundle()
    modifyBundle(bundle)
    bundle.putNavigationDestination(dest)
    (this as? Activity)?.finishAffinity()
    // Started before AppActivity so IntroActivity sits beneath it.
    startActivity(Intent(this, IntroActivity::class.java))
    this.startWithDefaultAnimation(
        Intent(this, AppActivity::class.java).apply { putExtras(bundle) }
    )
}

private const val NAV_DEST_KEY = "NAV_DEST_KEY"
