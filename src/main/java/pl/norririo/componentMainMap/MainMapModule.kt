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
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.componentMap.moduleConfiguration.RouteFinderSdkDefinition
import routing.sdk.RouteFinderSdk

val mainMapModule = module {
    factory { SegmentProvider() }
    factory { MapTileRepository() }
    factory { AppTrailNetworkProvider(get()) }
    viewModel {
        MainMapAndroidViewModel(
            CoroutinePermissions.instance, get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    viewModel { MainMapHudViewModel() }
    single { HttpClient(OkHttp) }
    single(definition = RouteFinderSdkDefinition) bind RouteFinderSdk::class
    // The map's search over the guide's places and trips; SearchEngineDefinition adds the location finder's hits when it comes in.
    factory(named("map")) {
        SearchRepositoryAssembler()
            .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(6))
            .withSource(TripSearchSource.Factory(get()), NumberLimit.of(6))
            .create()
    }
    viewModel {
        AppFindRouteTopPanelViewModel(
            get(named("map")),
            AndroidLocationProvider(LocationRequests.fastLocationRequest, CoroutinePermissions.instance),
            get()
        )
    }
}
