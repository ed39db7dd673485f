/*
 * Checks the find-route top panel view model hosted in a stub activity, which acts as its port,
 * its map port and its marker sink. Results picked on the map fill the start field and then the
 * end field, and any further pick is refused. After reset, picks are refused too, and a
 * description that starts at MyLocation cannot be started. Koin supplies the view model with a
 * search engine that finds nothing and a real location provider. The main looper must be idled
 * before reading what the host recorded.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.location.LocationRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.navigationEngine.a
import pl.norririo.library.navigationEngine.c
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort

/**
 * Records every navigation start and the latest marker list. The camera is built lazily on first
 * access, around a new map view.
 */
class FindRouteHostActivity : AppCompatActivity(), FindRoutePanelPort, FindRoutePanelMapPort, FindRouteMarkers,
    DrawerMenuView, CumulativeMapTopMarginPort, InsetsProvider {
    override val insetsLiveData = androidx.lifecycle.MutableLiveData<Insets>()
    val specifications = mutableListOf<RouteSpecification>()
    var shownMarkers: List<PositionOnIndex> = emptyList()
    /**
     * The activity serves as its own map port and marker sink, so the panel's calls land in the
     * lists below.
     */
    override val mapPort: FindRoutePanelMapPort get() = this
    override val findRouteMapCamera by lazy { FindRouteMapCamera(AndroidMapView(this)) }
    override val findRouteMarkers: FindRouteMarkers get() = this
    /**
     * Each call replaces the list, so only the most recent set of markers is kept.
     */
    override suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>) { shownMarkers = positionsOnIndex }
    override fun startNavigation(routeSpecification: RouteSpecification) { specifications += routeSpecification }
    override fun openMenu() = Unit
    override fun closeMenu() = Unit
    override fun topMarginChanged(margin: Int) = Unit
}

@RunWith(RobolectricTestRunner::class)
class FindRoutePanelTest {
    /**
     * Stops Koin so the module loaded inside the test does not leak into the next one.
     */
    @After fun tearDown() = stopKoin()

    @Test fun mapPicksFillTheFieldsInOrderUntilThePanelClosesAndAnUnknownLocationCannotStart() {
        // Text search always comes back empty, so only map picks can fill the fields.
        val noSearch = object : SearchEngine { override suspend fun query(clause: String) = emptyList<SearchResult>() }
        loadKoinModules(module {
            // The location provider gets a request built with a 1000 ms interval and the shared
            // permission helper.
            viewModel { FindRouteTopPanelViewModel(noSearch, AndroidLocationProvider(LocationRequest.Builder(1000).build(), CoroutinePermissions.instance)) }
        })
        val host = Robolectric.buildActivity(FindRouteHostActivity::class.java).setup().get()
        // commitNow creates the panel fragment synchronously, before the view model is read from
        // the activity.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CustomFindRouteTopPanelFragment()).commitNow()
        val panel = host.getViewModel<FindRouteTopPanelViewModel>()

        // The first pick fills the start and the second fills the end; the third is refused
        // because both fields are already full.
        assertTrue(panel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(a, "A")))
        assertTrue(panel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(c, "C")))
        assertFalse(panel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(a, "again")))
        // Runs the posted main-thread work, after which the navigation start and the markers reach
        // the host.
        shadowOf(Looper.getMainLooper()).idle()
        val specification = host.specifications.last()
        assertEquals(listOf(a, c), listOf(specification.startPoint, specification.endPoint))
        // Markers come out with index 0 for the start value and index 1 for the end value, in pick
        // order.
        assertEquals(listOf(0 to a, 1 to c), host.shownMarkers.map { it.index to it.selectedResultPosition })

        panel.reset()
        // After reset the panel is treated as closed, so map picks are refused.
        assertFalse(panel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(a, "closed panel")))
        panel.applyDescription(FindRoutePanelDataDescription(SearchNavigationResult.Location.MyLocation, endPoint = SearchNavigationResult.CustomSearchResult(c, "C")))
        shadowOf(Looper.getMainLooper()).idle()
        // A start at MyLocation with no location known leaves the panel unable to start.
        assertFalse(panel.viewStateFlow.value.canBeStarted)
    }
}
