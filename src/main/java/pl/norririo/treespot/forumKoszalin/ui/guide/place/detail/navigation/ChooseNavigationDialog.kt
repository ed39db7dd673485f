/*
 * Lets the user pick between two ways to navigate to a point given in the fragment arguments. The
 * point is read with getLatLngAlt. The label comes from getPointName, or falls back to the point's
 * coordinate text. If no point is present, the dialog dismisses itself at once. Each choice passes
 * the point to the ChooseNavigationPort obtained through ParentFragmentDelegate, and the dialog
 * closes only after that suspend call returns.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.forumKoszalin.R

class ChooseNavigationDialog : DialogFragment() {

    val layoutId = R.layout.navigation_dialog_fragment

    val port: ChooseNavigationPort by ParentFragmentDelegate()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismisses and returns before any clicks are wired, so the dialog never acts without a
        // point.
        val point = arguments?.getLatLngAlt() ?: let {
            dismiss()
            return
        }

        val name = arguments?.getPointName() ?: point.toGeographicCoordinateFormat()

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            prepareClicks(view, point, name)
        }
    }

    private fun prepareClicks(view: View, point: LatLngAlt, name: String) {
        // The icon and the text share one listener, so tapping either view triggers the same
        // choice.
        val byGoogle = View.OnClickListener {
            // Runs in the view's lifecycle scope, so the port call and the dismiss are cancelled
            // if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                port.byGoogle(point)
                dismiss()
            }
        }
        val byRouter = View.OnClickListener {
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                port.byRouter(point, name)
                dismiss()
            }
        }

        // Safe calls let a layout without one of these views still wire up the rest.
        view.findViewById<ImageView>(R.id.by_google_navigation_icon)?.setOnClickListener(byGoogle)
        view.findViewById<TextView>(R.id.by_google_navigation_text)?.setOnClickListener(byGoogle)
        view.findViewById<ImageView>(R.id.by_router_navigation_icon)?.setOnClickListener(byRouter)
        view.findViewById<TextView>(R.id.by_router_navigation_text)?.setOnClickListener(byRouter)
    }
}
