package pl.norririo.componentMainMap.features.map.panels

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.map.MainMapActions
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick

/** The first panel over the main map: a hint and the buttons for the filters and the route finder. */
class MainMapWelcomeFragment : Fragment() {
    private val actions: MainMapActions by ParentActivityDelegate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.BOTTOM or Gravity.END
            addView(TextView(context).apply { setText(R.string.main_map_welcome) })
            addView(MaterialButton(context).apply {
                id = R.id.main_map_filter_button
                setText(R.string.map_filter)
                onClick { actions.openFiltering() }
            })
            addView(MaterialButton(context).apply {
                id = R.id.main_map_find_route_button
                setText(R.string.map_find_route)
                onClick { actions.toggleFindingRoute() }
            })
        }
}
