/*
 * Registers with Koin what the main map needs. The segment, tile and trail-network providers are
 * factories, so every request gets a new instance. The HTTP client, the OSM repository and the
 * route finder SDK are singles, so they are built once and shared. There are also view models for
 * the map, its HUD and its find-route panel. The find-route panel's view model gets the search
 * engine registered under the "map" qualifier, and its location provider is built inline instead
 * of resolved.
 */
package pl.norririo.componentMainMap

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.componentMainMap.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.map.hud.MainMapHudViewModel
import pl.norririo.componentMainMap.features.map.segments.SegmentProvider
import pl.norririo.componentMainMap.features.trailNetwork.AppTrailNetworkProvider
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.componentMap.moduleConfiguration.SearchEngineDefinition
import pl.norririo.treespot.mapServices.locationFinder.HttpOsmRepository
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository
import pl.norririo.treespot.componentMap.moduleConfiguration.RouteFinderSdkDefinition
import routing.sdk.RouteFinderSdk

val mainMapModule = module {
    factory { SegmentProvider() }
    factory { MapTileRepository() }
    factory { AppTrailNetworkProvider(get()) }
    viewModel {
        // Each get() is resolved by the type of its constructor parameter, so every one of those
        // nine types needs a definition in a loaded module, or creating the view model fails at
        // runtime.
        MainMapAndroidViewModel(
            CoroutinePermissions.instance, get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    viewModel { MainMapHudViewModel() }
    // One OkHttp-backed client with JSON content negotiation from the shared serializer settings;
    // HttpOsmRepository receives this same instance.
    single { HttpClient(OkHttp) { install(ContentNegotiation) { json(Serialization.commonJson) } } }
    single<OsmRepository> { HttpOsmRepository(get()) }
    // bind also registers the instance under RouteFinderSdk, which is the type
    // AppFindRouteTopPanelViewModel's third get() asks for.
    single(definition = RouteFinderSdkDefinition) bind RouteFinderSdk::class
    // The find-route view model asks for exactly this qualifier, so renaming only one side breaks
    // resolution at runtime.
    factory(named("map"), SearchEngineDefinition)
    viewModel {
        AppFindRouteTopPanelViewModel(
            get(named("map")),
            AndroidLocationProvider(LocationRequests.fastLocationRequest, CoroutinePermissions.instance),
            get()
        )
    }
}
