/*
 * Creates an AndroidMapView and wires it to the shared MainMapAndroidViewModel on the view's
 * lifecycle scope. That covers a place-marker widget, camera updates, find-route markers, and a
 * full polyline redraw whenever the map state, the loaded route or the navigation trace changes.
 * Trail-network polylines are tracked separately, so a polyline tap reaches segmentsClicked only
 * when it hit the network. Everything stops with the view's lifecycle.
 */
package pl.norririo.componentMainMap.features.map

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.componentMainMap.features.map.pois.guidePois.PoiMarkersWidget
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute.CustomFindRouteMarkers

/** The map under the main map's panels: the trail network, the places, the shown route and the one navigated. */
class MainMapFragment : Fragment() {
    private val viewModel: MainMapAndroidViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AndroidMapView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapView = view as AndroidMapView
        val scope = viewLifecycleOwner.lifecycleScope
        PoiMarkersWidget(mapView, requireContext(), viewLifecycleOwner, viewModel.model, viewModel.poiMarkers, viewModel.cloudActionHandler)
            .start(scope)
        scope.launch {
            // Suspends until the engine exists; every listener and collector below needs it.
            val engine = mapView.waitForEngine()
            val segmentLines = mutableSetOf<Polyline>()
            // segmentLines is refilled on each redraw, so this check always sees the polylines
            // currently drawn.
            engine.setOnPolylinesClickListener { polylines, position ->
                if (polylines.any { it in segmentLines }) viewModel.model.segmentsClicked(position)
            }
            // cameraFlow replays its last update, so a recreated view starts at the camera last
            // asked for.
            launch { viewModel.model.cameraFlow.collect { engine.updateCamera(it) } }
            val findRouteMarkers = CustomFindRouteMarkers(mapView, requireActivity())
            // distinctUntilChanged keeps markers from being redrawn when only other state fields
            // change.
            launch { viewModel.model.stateFlow.map { it.findingRouteMarkers }.distinctUntilChanged().collect(findRouteMarkers::showMarkers) }
            var drawn = listOf<Polyline>()
            // combine emits once all three flows have a value and then on any change; a missing
            // route becomes an empty list.
            combine(viewModel.model.stateFlow, viewModel.mapRoute.stateFlow, viewModel.navigation.traceFlow) { map, route, trace ->
                Triple(map, route.mapRoute?.points.orEmpty(), trace)
            }.collect { (map, route, trace) ->
                drawn.forEach(engine::removePolyline)
                segmentLines.clear()
                val lines = mutableListOf<Polyline>()
                map.segments.forEach { segment ->
                    val color = when {
                        segment.tripId in map.highlighted -> HIGHLIGHT
                        map.reducedFocus -> REDUCED
                        else -> NETWORK
                    }
                    lines += engine.line(segment.points, color, 4f).also(segmentLines::add)
                }
                // Alternatives are drawn dimmed and thinner than the chosen route.
                map.alternativeRoutes.forEach { lines += engine.line(it, REDUCED, 5f) }
                lines += engine.line(map.designatedRoute, ROUTE, 6f)
                lines += engine.line(route, ROUTE, 6f)
                lines += engine.line(trace, NAVIGATION, 7f)
                drawn = lines
            }
        }
    }

    /**
     * Returns the engine's polyline handle, which is kept so the next redraw can remove it.
     */
    private fun MapEngine<Bitmap>.line(points: List<LatLng>, color: Int, width: Float) = addPolyline(
        PolylineOptions().also {
            it.color = color
            it.width = width
            it.addPoints(points)
        }
    )

    private companion object {
        val NETWORK = Color.rgb(0x2E, 0x7D, 0x32)
        val HIGHLIGHT = Color.rgb(0xF9, 0xA8, 0x25)
        // The same green as NETWORK, but partly transparent.
        val REDUCED = Color.argb(0x66, 0x2E, 0x7D, 0x32)
        val ROUTE = Color.rgb(0x15, 0x65, 0xC0)
        val NAVIGATION = Color.rgb(0xC6, 0x28, 0x28)
    }
}
