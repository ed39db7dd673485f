package pl.norririo.componentMainMap.features.mapRoute.actions.detail

import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.commonModel.action.Action
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class MapRouteAction(override val nameRes: Int, override val iconRes: Int) : Action {
    object Navigate : MapRouteAction(R.string.action_navigate, R.drawable.ic_navigation)
    object SaveRoute : MapRouteAction(R.string.action_save_route, R.drawable.ic_trips)
    object EditRoute : MapRouteAction(R.string.action_edit_route, R.drawable.ic_trips)
    object SaveGpx : MapRouteAction(R.string.action_gpx, R.drawable.ic_trips)
    object Share : MapRouteAction(R.string.action_share, R.drawable.ic_trips)
}

sealed class MapRouteActionHandlerResult {
    class ShowNavigationPicker(val mapRoute: MapRoute) : MapRouteActionHandlerResult()
    class SaveGpx(val gpxName: String, val gpxString: String) : MapRouteActionHandlerResult()
    object AddItemToFavourites : MapRouteActionHandlerResult()
    object RemoveItemFromFavourites : MapRouteActionHandlerResult()
    class ShareTreespotItem(val treespotId: ItemId) : MapRouteActionHandlerResult()
    class SaveOrEditRoute(val mapRoute: MapRoute) : MapRouteActionHandlerResult()
}

class MapRouteActionHandler {
    suspend fun handle(action: Action, route: MapRoute): MapRouteActionHandlerResult = when (action) {
        MapRouteAction.Navigate -> MapRouteActionHandlerResult.ShowNavigationPicker(route)
        MapRouteAction.SaveRoute, MapRouteAction.EditRoute -> MapRouteActionHandlerResult.SaveOrEditRoute(route)
        MapRouteAction.SaveGpx -> MapRouteActionHandlerResult.SaveGpx(route.name, route.points.toGpx(route.name))
        MapRouteAction.Share -> MapRouteActionHandlerResult.ShareTreespotItem(
            (route.id as? MapRoute.Id.Treespot)?.itemId ?: error("Only the guide's trips can be shared")
        )
        else -> error("Not a route action: $action")
    }
}

/** A GPX 1.1 document with one track of the points, elevations in metres. */
fun List<LatLngAlt>.toGpx(name: String): String = buildString {
    append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
    append("<gpx version=\"1.1\" creator=\"Forum Koszalin\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
    append("<trk><name>").append(name.escapeXml()).append("</name><trkseg>\n")
    this@toGpx.forEach { append("<trkpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><ele>${it.altitude}</ele></trkpt>\n") }
    append("</trkseg></trk>\n</gpx>\n")
}

private fun String.escapeXml() =
    replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
