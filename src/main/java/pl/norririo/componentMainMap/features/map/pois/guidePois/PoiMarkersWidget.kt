/*
 * Shows guide points of interest as clustered map markers and a cloud for the selected one. Once
 * the map engine is ready, click listeners send matching marker clicks to the model. The model's
 * state comes back through renderState, which reclusters only when the item list changes and shows
 * or hides the cloud. Click events from the model move the camera to the clicked item. Cloud
 * actions first clear the model's selection and are then passed to the supplied handler.
 */
package pl.norririo.componentMainMap.features.map.pois.guidePois

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.componentMainMap.features.map.MainMapViewModel
import pl.norririo.componentMainMap.features.map.mapRoute.MapRoutePoiClusterIconGenerator
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiCloud
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiCloudAction
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiCloudActionHandler
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRoutePoiOnCloud
import pl.norririo.componentMainMap.features.map.shared.animateSequenceToPositionWithDefaultSettings
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.engine.MapEngine

class PoiMarkersWidget(
    private val mapView: AndroidMapView,
    context: Context,
    lifecycleOwner: LifecycleOwner,
    val mapViewModel: MainMapViewModel,
    val model: PoiMarkersWidgetModel,
    val handler: MapRoutePoiCloudActionHandler
) : Widget<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(model) {

    private val scope = lifecycleOwner.lifecycleScope

    private val renderer =
        DefaultClusterRenderer<MapRoutePoi, Bitmap>(
            mapView, MapRoutePoiClusterIconGenerator(context, ClusterIconStyle.default)
        )
    /**
     * The marker click filter below compares item.group with this same literal, "pois".
     */
    private val groupTag = ClusterGroupTag("pois")

    private val clusterGroup =
        ClusterGroup<MapRoutePoi, Bitmap>(mapView, renderer, groupTag)

    /**
     * Wraps the supplied handler, so each cloud action clears the guide selection in the model
     * before it is delegated.
     */
    private val decoratedHandler = object : MapRoutePoiCloudActionHandler {
        override fun handle(action: MapRoutePoiCloudAction) {
            model.deselectGuideItem()
            handler.handle(action)
        }
    }

    private val guideCloud: MapRoutePoiCloud =
        MapRoutePoiCloud(mapView, groupTag, decoratedHandler)

    init {
        // This is set in init, before renderState can call clusterItems.
        clusterGroup.setMinClusterSize(6)
        // Listeners are added only after waitForEngine returns inside the lifecycle scope, so
        // clicks made before the engine is ready are not handled here.
        scope.launchWhenCreated {
            val engine = mapView.waitForEngine()
            setMarkerClickListener(engine)
            engine.addOnMapIdleListener(MapIdleListener(this@PoiMarkersWidget))
        }
    }

    /**
     * Holds the list last given to clusterItems. Lists are compared with ==, which checks
     * contents, so an equal list that is emitted again does not trigger reclustering.
     */
    var lastItems: List<MapRoutePoi> = listOf()
    private fun setMarkerClickListener(engine: MapEngine<Bitmap>) {
        // A click reaches the model only if all three checks pass: the item is a MapRoutePoi, it
        // has a TreespotItem identifier and its group is "pois". Any other clicked item is
        // ignored.
        engine.addOnClusterItemClickListener { (marker, item) ->
            if (item is MapRoutePoi &&
                item.identifier is MapRoutePoi.Id.TreespotItem &&
                item.group == "pois"
            ) {
                model.guideItemClicked(item, marker)
            }
        }
        engine.addOnClusterClickListener(
            ClusterClickListener(engine)
        )
    }

    override suspend fun PoiMarkersState.renderState() {
        if (itemsToCluster != lastItems) {
            clusterGroup.clusterItems(itemsToCluster)
            lastItems = itemsToCluster
        }

        // selectedMarker is a pair. Its second value is wrapped for the cloud and its first value
        // goes to showCloud. When it is null, the current cloud is hidden instead.
        selectedMarker?.let { guideItem ->
            val onCloud = MapRoutePoiOnCloud(
                guideItem.second,
                true,
                false
            )
            guideCloud.showCloud(onCloud, guideItem.first)
        } ?: guideCloud.hideCurrentCloud()
    }

    override suspend fun PoiMarkersEvent.resolveEvent() {
        when (this) {
            is PoiMarkersEvent.PoisLoaded -> {

            }

            is PoiMarkersEvent.GuideItemClicked -> {
                animateToPosition(item.position)
            }
        }
    }

    private fun animateToPosition(position: LatLng) {
        // The string is a label passed along with the camera update.
        mapViewModel.updateCamera(
            animateSequenceToPositionWithDefaultSettings(position),
            "To clicked marker"
        )
    }
}
