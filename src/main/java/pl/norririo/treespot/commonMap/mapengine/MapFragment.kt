/*
 * Base fragment that hosts a MapboxView and forwards the fragment lifecycle to it. When the view
 * is created, it starts the injected local server if needed and builds a MapController bound to
 * the view lifecycle. It then sets up the map engine with the vector tile URL and afterwards calls
 * the subclass's mapLoaded. While the fragment is started, each change of the picked tile in
 * MapSettings reloads that tile. Subclasses supply mapboxView and can fit Mapbox's own UI to
 * window insets.
 */
package pl.norririo.treespot.commonMap.mapengine

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mapbox.mapboxsdk.log.Logger
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.mapButtonsLibrary.compass.CompassButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.treespot.commonMap.mapengine.mapSettings.MapSettings
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonUi.server.LocalServer

abstract class MapFragment : Fragment() {

    abstract val mapboxView: MapboxView

    abstract fun mapLoaded()

    protected val userLocationViewModel: UserLocationViewModel by sharedViewModel()

    protected val mapSettings: MapSettings by inject()

    private val localServer: LocalServer by inject()

    /**
     * Stays null until onViewCreated, so map button setup before then does nothing.
     */
    private var mapController: MapController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!localServer.isStarted) localServer.start()
        Logger.setVerbosity(99)
        mapController = MapController(requireContext(), viewLifecycleOwner.lifecycle, mapboxView, userLocationViewModel)
        mapboxView.onCreate(savedInstanceState)
        // mapLoaded runs only after setupMapEngine returns in this coroutine, so subclasses can
        // rely on the engine being set up.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val tile =
                MapTile.Url(AppConstants.vectorMapTileUrl)
            mapboxView.setupMapEngine(tile, withLocation = false)
            mapLoaded()
        }

        listenForTileChange()
    }

    private fun listenForTileChange() {
        // Collection pauses while the view lifecycle is below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Every picked tile type reloads the vector tile source
            mapSettings.observePickedTile().collect {
                mapboxView.setTile(
                    MapTile.Url(AppConstants.vectorMapTileUrl)
                )
            }
        }
    }

    fun prepareMapButton(
        mapButton: UserLocationButton,
        compassButton: CompassButton? = null
    ) {
        mapController?.prepareMapButton(mapButton, compassButton)
    }

    protected fun MapboxMap.prepareMapboxInternalViews(
        insets: WindowInsets
    ) {
        // Bottom padding equals the bottom system inset, so map content stays clear of the
        // navigation bar.
        mapboxView.setGlobalPadding(0, 0, 0, insets.systemWindowInsetBottom)
        uiSettings.setLogoMargins(
            dip(8),
            0,
            0,
            dip(4) + insets.systemWindowInsetBottom
        )
        uiSettings.isAttributionEnabled = false
        uiSettings.isLogoEnabled = false
        uiSettings.isCompassEnabled = false
    }

    override fun onStart() {
        // Each lifecycle callback forwards to mapboxView, which needs these calls in step with the
        // fragment.
        mapboxView.onStart()
        super.onStart()
    }

    override fun onResume() {
        mapboxView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapboxView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapboxView.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Only forwards when a view exists, since the fragment can outlive its view.
        if (view != null) {
            mapboxView.onLowMemory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (view != null) {
            mapboxView.onDestroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (view != null) {
            mapboxView.onSaveInstanceState(outState)
        }
    }
}
