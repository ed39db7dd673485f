package pl.norririo.componentMainMap.features.map.mapRoute.widget

import android.widget.TextView
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.marker.Marker

sealed class MapRoutePoiCloudAction {
    class ShowDetail(val poi: MapRoutePoi) : MapRoutePoiCloudAction()
    class NavigateTo(val poi: MapRoutePoi) : MapRoutePoiCloudAction()
}

interface MapRoutePoiCloudActionHandler {
    fun handle(action: MapRoutePoiCloudAction)
}

class MapRoutePoiOnCloud(val poi: MapRoutePoi, val showDetail: Boolean, val showNavigation: Boolean)

/** The cloud over a clicked place: its name, and buttons that open it or lead to it. */
class MapRoutePoiCloud(
    private val mapView: AndroidMapView,
    groupTag: ClusterGroupTag,
    private val actionHandler: MapRoutePoiCloudActionHandler
) {
    private val group = mapView.cloudContainer.createCloudGroup(R.layout.view_map_route_poi_cloud, groupTag.name) { marker ->
        -(marker?.iconHeight ?: 0)
    }

    fun showCloud(onCloud: MapRoutePoiOnCloud, marker: Marker) {
        val view = group.containerView
        view.findViewById<TextView>(R.id.poi_cloud_name).text = onCloud.poi.name
        view.findViewById<TextView>(R.id.poi_cloud_detail).run {
            setVisibilityBoolean(onCloud.showDetail)
            onClick { actionHandler.handle(MapRoutePoiCloudAction.ShowDetail(onCloud.poi)) }
        }
        view.findViewById<TextView>(R.id.poi_cloud_navigate).run {
            setVisibilityBoolean(onCloud.showNavigation)
            onClick { actionHandler.handle(MapRoutePoiCloudAction.NavigateTo(onCloud.poi)) }
        }
        mapView.cloudContainer.showCloud(group, marker)
    }

    fun hideCurrentCloud() = mapView.cloudContainer.hideCloud(group)
}
