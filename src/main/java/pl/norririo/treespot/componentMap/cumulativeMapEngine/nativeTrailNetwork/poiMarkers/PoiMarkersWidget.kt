/*
 * Shows point-of-interest markers on a Mapbox map and passes user interaction to the widget model.
 * On creation it waits for the map engine, installs a marker click listener, re-clusters the
 * markers whenever the camera goes idle, and then asks the model to load its places. Each rendered
 * state hands its items to a cluster group drawn by a default renderer. Each resolved event loads
 * a category icon on the IO dispatcher and adds one marker outside the cluster group on the main
 * thread. Clicks and actions picked in the guide cloud go back to the model, and the public
 * methods show or hide that cloud.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.poiMarkers

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.mapbox_engine.MapboxView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.commonMap.mapengine.clusterClick.DefaultClickListener
import pl.norririo.treespot.componentMap.cumulative.clusterItem.ClusterIconStyle
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterIconGenerator
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.GuideClusterItem
import pl.norririo.treespot.componentMap.cumulative.clusterItem.guide.cloud.GuideMapCloud
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPointAction
import pl.norririo.treespot.componentMap.cumulativeMapEngine.nativeTrailNetwork.baseWidget.Widget
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideModel.poi.PoiMarkersEvent
import pl.norririo.treespot.guideModel.poi.PoiMarkersResult
import pl.norririo.treespot.guideModel.poi.PoiMarkersState
import pl.norririo.treespot.guideModel.poi.PoiMarkersWidgetModel

/**
 * minClusterSize defaults to 3 and is passed unchanged to the cluster group.
 */
class PoiMarkersWidget(
        private val mapView: MapboxView,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        val model: PoiMarkersWidgetModel,
        minClusterSize: Int = 3
) : Widget<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(model = model) {

    /**
     * launchWhenCreated blocks on this scope pause while the owner is below CREATED and are
     * cancelled when it is destroyed.
     */
    private val scope = lifecycleOwner.lifecycleScope

    private val renderer =
            DefaultClusterRenderer(
                    mapView,
                    GuideClusterIconGenerator(context, ClusterIconStyle.default)
            )

    private val clusterGroup = ClusterGroup(
            mapView, renderer, ClusterGroupTag("pois")
    ).apply { this.minClusterSize = minClusterSize }

    private val guideCloud = GuideMapCloud(mapView) {
        mapActionSelected(it)
    }

    init {

        // Setup runs in this order so the click listener is in place before loadKoszalin can
        // produce markers that need it.
        scope.launchWhenCreated {

            val engine = mapView.waitForEngine()

            setMarkerClickListener(engine)

            engine.addOnMapIdleListener {
                // The idle callback is a plain lambda, so it launches a new coroutine in the
                // lifecycle scope to refresh the clusters.
                scope.launchWhenCreated {
                    clusterGroup.onCameraIdle()
                }
            }

            model.loadKoszalin()

        }
    }

    private fun setMarkerClickListener(engine: MapEngine<Bitmap>) {

        engine.setOnMarkerClickListener(object : DefaultClickListener(engine) {
            override fun onClusterItemClicked(marker: Marker, clusterItem: ClusterItem) {
                // Cluster items of any other type are ignored.
                if (clusterItem is GuideClusterItem)
                    model.guideItemClicked(clusterItem, marker)
            }

            override fun onMarkerClicked(marker: Marker) {
                // The two tag checks are independent, and a tag that matches neither type is
                // ignored.
                val tag = marker.tag
                if (tag is MapPoint) model.mapPointClicked(tag, marker)
                if (tag is GuideClusterItem) model.guideItemClicked(tag, marker)
            }

        })

    }

    private fun mapActionSelected(mapPointAction: MapPointAction) {
        model.mapActionSelected(mapPointAction)
    }

    override suspend fun PoiMarkersState.renderState() {

        // The state's whole itemsToCluster list is handed to the cluster group at once.
        clusterGroup.clusterItems(itemsToCluster)

    }

    override suspend fun PoiMarkersEvent.resolveEvent() {

        // Icon loading runs on the IO dispatcher, and marker creation later switches back to Main.
        withContext(DispatcherProvider.IO) {

            when (val event = this@resolveEvent) {
                is PoiMarkersEvent.ForumKoszalinObjectLoaded -> {


                    val place = event.place

                    val icon = TreespotApplication.imageManager.loadCategoryMarker(
                            place.categoryId, ImageSize.XSMALL
                    )

                    withContext(DispatcherProvider.Main) {
                        // When the icon lookup returns null, no marker is added for that place.
                        icon?.let {

                            // The GuideClusterItem tag makes onMarkerClicked send this marker's
                            // clicks to guideItemClicked. The zIndex of 4f sets its stacking order
                            // on the map.
                            val options = MarkerOptions(place.position,
                                    it,
                                    AnchorType.ANCHORED,
                                    tag = GuideClusterItem(place),
                                    zIndex = 4f

                            )

                            // The marker goes straight to the engine, so clusterGroup never
                            // clusters it.
                            mapView.waitForEngine().addMarker(options)

                        }
                    }

                }
                else -> Unit
            }
        }

    }

    fun hideGuideCloud() {
        guideCloud.hideCurrentCloud()
    }

    fun showGuideCloud(item: BasePositionableItem, marker: Marker) {
        guideCloud.showCloud(item, marker)
    }

    fun isCloudVisible() = guideCloud.isCloudVisible()

}
