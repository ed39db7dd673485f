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
     * The delegate's getter runs each time a shortcut is tapped, because the lambdas below read
     * this property only at click time.
     */
    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of these calls is the on-screen order, since each view is appended to the
        // layout in list order. The map shortcut relies on the default openNavigation = false.
        fun MutableList<Shortcut>.addInOrderToList() {
            add(Shortcut(nameResId = R.string.map, iconPhoto = Photo.Resource(R.drawable.ic_map), onClick = { shortcutsPort.openMap() }))
            add(Shortcut(nameResId = R.string.routes, iconPhoto = Photo.Resource(R.drawable.ic_trips), onClick = { shortcutsPort.openTrips() }))
            add(Shortcut(nameResId = R.string.saved_routes, iconPhoto = Photo.Resource(R.drawable.ic_saved_trips), onClick = { shortcutsPort.openSavedTrips() }))
            add(Shortcut(nameResId = R.string.places, iconPhoto = Photo.Resource(R.drawable.ic_places), onClick = { shortcutsPort.openPlaces() }))
            add(Shortcut(nameResId = R.string.local_greenvelo_mpr, iconPhoto = Photo.Resource(R.drawable.ic_mpr), onClick = { shortcutsPort.openBikeFriendlyPlaces() }))
            add(Shortcut(nameResId = R.string.my_coupons, iconPhoto = Photo.Resource(R.drawable.ic_coupons), onClick = { shortcutsPort.openOffers() }))
            add(Shortcut(nameResId = R.string.weather, iconPhoto = Photo.Resource(R.drawable.ic_weather), onClick = { shortcutsPort.openWeather() }))
            add(Shortcut(nameResId = R.string.local_forum, iconPhoto = Photo.Resource(R.drawable.ic_forum), onClick = { shortcutsPort.openForum() }))
            add(Shortcut(nameResId = R.string.settings, iconPhoto = Photo.Resource(R.drawable.ic_settings), onClick = { shortcutsPort.openSettings() }))
        }

        // Views are appended, never replaced. The layout is inflated fresh with each view, so
        // repeated onViewCreated calls don't duplicate shortcuts.
        buildList { addInOrderToList() }.map { ShortcutView(requireContext(), it) }.forEach { shortcutView -> view.findViewById<LinearLayout>(R.id.shortcut_layout).addView(shortcutView) }
    }
}
