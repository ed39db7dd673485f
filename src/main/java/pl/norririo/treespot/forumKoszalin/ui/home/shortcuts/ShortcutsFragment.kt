/*
 * Builds the home screen's row of shortcut tiles. A fixed list of nine Shortcut entries is turned
 * into ShortcutView instances and appended to the layout's shortcut container. Each tile's action
 * forwards to a ShortcutsPort obtained through ParentFragmentDelegate, so the fragment itself
 * performs no navigation.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.forumKoszalin.R

class ShortcutsFragment : Fragment(R.layout.fragment_shortcuts) {
    /**
     * The action lambdas read this property only when invoked, so the port is fetched when a tile
     * is tapped, not when the list is built.
     */
    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of these calls is the on-screen order, because the list is mapped and appended
        // to the container without any sorting.
        fun MutableList<Shortcut>.addInOrderToList() {
            // This call relies on the default openNavigation = false.
            add(Shortcut(name = R.string.map, icon = Photo.Resource(R.drawable.ic_map), action = { shortcutsPort.openMap() }))
            add(Shortcut(name = R.string.routes, icon = Photo.Resource(R.drawable.ic_trips), action = { shortcutsPort.openTrips() }))
            add(Shortcut(name = R.string.saved_routes, icon = Photo.Resource(R.drawable.ic_saved_trips), action = { shortcutsPort.openSavedTrips() }))
            add(Shortcut(name = R.string.places, icon = Photo.Resource(R.drawable.ic_places), action = { shortcutsPort.openPlaces() }))
            add(Shortcut(name = R.string.local_greenvelo_mpr, icon = Photo.Resource(R.drawable.ic_mpr), action = { shortcutsPort.openBikeFriendlyPlaces() }))
            add(Shortcut(name = R.string.my_coupons, icon = Photo.Resource(R.drawable.ic_coupons), action = { shortcutsPort.openOffers() }))
            add(Shortcut(name = R.string.weather, icon = Photo.Resource(R.drawable.ic_weather), action = { shortcutsPort.openWeather() }))
            add(Shortcut(name = R.string.local_forum, icon = Photo.Resource(R.drawable.ic_forum), action = { shortcutsPort.openForum() }))
            add(Shortcut(name = R.string.settings, icon = Photo.Resource(R.drawable.ic_settings), action = { shortcutsPort.openSettings() }))
        }

        // Each ShortcutView is created with the fragment's context and added after the previous
        // one, so the container ends with nine tiles in the order built above.
        buildList { addInOrderToList() }.map { ShortcutView(requireContext(), it) }.forEach { shortcutView -> view.findViewById<LinearLayout>(R.id.shortcut_layout).addView(shortcutView) }
    }
}
