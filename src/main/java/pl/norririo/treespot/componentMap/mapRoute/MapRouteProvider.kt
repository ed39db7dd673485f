package pl.norririo.treespot.componentMap.mapRoute

import android.os.Parcelable
import pl.norririo.treespot.commonModel.model.RouteInformation

/** Hands the map a route to show, carried in the screen's extras. */
interface MapRouteProvider : Parcelable {
    suspend fun provide(): RouteInformation
}
