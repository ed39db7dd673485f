/*
 * Wires a navigation drawer's views to app navigation. initView binds the drawer layout, moves the
 * logo below the status bar using window insets, and gives each menu entry a click handler. Menu
 * entries go through drawerClick, which shuts the drawer without animation before running the
 * navigation action; the logo opens home directly without closing the drawer.
 */
package pl.norririo.treespot.commonUi.drawer

import android.view.View
import android.view.ViewGroup

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding

class DrawerView(
    private val appNavigation: AppNavigation,
    val activity: FragmentActivity
) {
    fun initView(root: DrawerLayout, drawerView: ViewGroup) {
        with(LayoutDrawerBinding.bind(drawerView)) {
            this.root.setOnApplyWindowInsetsListener { _, insets ->
                with(appLogo) {
                    // The top margin is recomputed each time insets arrive, e.g. a 24px status bar
                    // plus 16dp, so the logo always clears the status bar.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = insets.systemWindowInsetTop + activity.dip(16)
                    }
                }
                // Passes the insets on unchanged.
                return@setOnApplyWindowInsetsListener insets
            }

            appLogo.onClick { appNavigation.openHome() }
            drawerClick(menuMap, root) { appNavigation.openMap() }
            drawerClick(menuTrips, root) { appNavigation.openTrips() }
            drawerClick(menuPlaces, root) { appNavigation.openPlaces() }
            drawerClick(menuMpr, root) { appNavigation.openBikeFriendlyPlaces() }
            drawerClick(menuForum, root) { appNavigation.openForum() }
            drawerClick(menuOffers, root) { appNavigation.openOffers() }
            drawerClick(menuWeather, root) { appNavigation.openWeather() }
            drawerClick(menuSettings, root) { appNavigation.openSettings() }
            drawerClick(menuSavedTrips, root) { appNavigation.openSavedTrips() }
        }
    }

    private fun drawerClick(
        view: View,
        layout: DrawerLayout,
        doOnClick: () -> Unit
    ) {
        view.onClick {
            // The drawer closes first, with animation off, so it is already shut when navigation
            // runs.
            closeDrawer(layout)
            doOnClick.invoke()
        }
    }

    private fun closeDrawer(layout: DrawerLayout) {
        layout.closeDrawer(GravityCompat.START, false)
    }
}
