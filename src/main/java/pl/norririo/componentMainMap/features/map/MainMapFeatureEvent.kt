/*
 * Each case carries only the data its handler needs, and the object cases carry none. The class is
 * sealed, so a when used as an expression over it must cover every case, and adding a case makes
 * such code fail to compile until it is handled.
 */
package pl.norririo.componentMainMap.features.map

import pl.norririo.componentMainMap.features.map.loadSource.MapRouteLoadSource
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi
import pl.norririo.componentMainMap.gpx.GpxFile
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.Navigation
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments

/** What the main map asks of its activity. */
sealed class MainMapFeatureEvent {
    /**
     * showPanel is true for a route loaded for display and false for one loaded to start
     * navigation.
     */
    class ShowMapRouteDetail(val showPanel: Boolean, val loadSource: MapRouteLoadSource) : MainMapFeatureEvent()
    class MapRouteDetailClosed(val id: MapRoute.Id) : MainMapFeatureEvent()
    class SaveGpxOnPhone(val gpx: GpxFile) : MainMapFeatureEvent()
    class PoiDetailRequested(val poi: MapRoutePoi) : MainMapFeatureEvent()
    class RouteDetailRequested(val trip: AppTrip) : MainMapFeatureEvent()
    class ShowErrorDialog(val errorData: Text) : MainMapFeatureEvent()
    object OpenFindingRoute : MainMapFeatureEvent()
    class ClickedInSegments(val selectedSegments: SelectedSegments) : MainMapFeatureEvent()
    /**
     * Built for a place from routeTo, so the panel opens from the user's location towards that
     * place.
     */
    class StartFindingRoute(val panelDescription: FindRoutePanelDataDescription?) : MainMapFeatureEvent()
    class GuideItemClicked(val item: MapRoutePoi, val marker: Marker) : MainMapFeatureEvent()
    object ShowAddedToFavouriteSnackbar : MainMapFeatureEvent()
    object ShowRemovedFromFavouriteSnackbar : MainMapFeatureEvent()
    class ShareItem(val id: ItemId) : MainMapFeatureEvent()
    class ShowNavigationPicker(val mapRoute: MapRoute) : MainMapFeatureEvent()
    class ShowSaveRouteDialog(val mapRoute: MapRoute) : MainMapFeatureEvent()
    class StartGoogleMaps(val destination: LatLng) : MainMapFeatureEvent()
    /**
     * Carries the navigation together with the trace it follows.
     */
    class StartNavigation(val navigation: Navigation, val trace: List<LatLng>) : MainMapFeatureEvent()
}
