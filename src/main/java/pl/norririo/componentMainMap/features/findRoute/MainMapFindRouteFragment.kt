/*
 * Hosts the library's find-route panel over the main map. It shares the activity-scoped
 * AppFindRouteTopPanelViewModel, and its port points the panel's camera at the main map view,
 * draws no markers of its own and turns starting navigation into a route search. A back press
 * first reports the close, then hands the press on to the activity.
 */
package pl.norririo.componentMainMap.features.findRoute

import android.os.Bundle
import androidx.activity.addCallback
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.componentMainMap.R
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex

/** The find-route panel over the main map; the main map's model keeps the points it sends as events. */
class MainMapFindRouteFragment : FindRouteTopPanelFragment() {
    override val viewModel: AppFindRouteTopPanelViewModel by sharedViewModel()

    override val port: FindRoutePanelPort by lazy {
        // Lazy, so the lookup happens on first use; it throws if the activity has no
        // main_map_fragment or that fragment's view is not created yet.
        val map = requireActivity().supportFragmentManager.findFragmentById(R.id.main_map_fragment)!!.requireView() as AndroidMapView
        object : FindRoutePanelPort {
            override val mapPort = object : FindRoutePanelMapPort {
                override val findRouteMapCamera = FindRouteMapCamera(map)
                override val findRouteMarkers = object : FindRouteMarkers {
                    // This port draws nothing; MainMapFragment draws the markers kept in the map
                    // state.
                    override suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>) = Unit
                }
            }

            /**
             * Starting navigation from the panel only searches for a route; the result arrives
             * later as a DesignatedNewRoute event.
             */
            override fun startNavigation(routeSpecification: RouteSpecification) = viewModel.findRouteFor(routeSpecification)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tied to the view's lifecycle, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.closedByBack()
            // The callback removes itself before calling onBackPressed again, otherwise the
            // dispatcher would call it once more and loop.
            remove()
            requireActivity().onBackPressed()
        }
    }
}
