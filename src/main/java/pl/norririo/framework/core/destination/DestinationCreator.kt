package pl.norririo.framework.core.destination

import android.os.Bundle
import pl.norririo.treespot.forumKoszalin.navigation.getNavigationDestination as getAppNavigationDestination

/** A screen to open: its navigation destination id and its arguments. */
class NavigationDestination(val id: Int, val bundle: Bundle? = null)

/** Builds the screens to open, in order; the last one ends on top. */
interface DestinationCreator {
    fun navigate(): List<NavigationDestination>
}

fun Bundle.getNavigationDestination(): Int = getAppNavigationDestination()
