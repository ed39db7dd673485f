/*
 * One-shot effects the route information view model posts for its screen: for each of navigation,
 * saving, sharing and GPX download, a success effect and a matching error. DownloadGpx carries the
 * points and name to write, and FilePermissionDenied follows a refused storage permission.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation

sealed class RouteInformationViewEffect {
    class StartNavigation(val navigation: Navigation) : RouteInformationViewEffect()
    object NavigationError : RouteInformationViewEffect()
    object TripSaved : RouteInformationViewEffect()
    object TripSaveError : RouteInformationViewEffect()
    class ShareRoute(val url: String) : RouteInformationViewEffect()
    object ShareError : RouteInformationViewEffect()
    class DownloadGpx(val points: List<LatLngAlt>, val name: String) : RouteInformationViewEffect()
    object DownloadGpxError : RouteInformationViewEffect()
    object FilePermissionDenied : RouteInformationViewEffect()
}
