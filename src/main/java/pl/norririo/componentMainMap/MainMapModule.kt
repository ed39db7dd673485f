package pl.norririo.componentMainMap

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.componentMainMap.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.map.hud.MainMapHudViewModel
import pl.norririo.componentMainMap.features.map.segments.SegmentProvider
import pl.norririo.componentMainMap.features.trailNetwork.AppTrailNetworkProvider
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.treespot.commonModel.LocationRequests

val mainMapModule = module {
    factory { SegmentProvider() }
    factory { AppTrailNetworkProvider(get()) }
    viewModel {
        MainMapAndroidViewModel(
            CoroutinePermissions.instance, get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    viewModel { MainMapHudViewModel() }
    viewModel {
        AppFindRouteTopPanelViewModel(
            get(named("map")),
            AndroidLocationProvider(LocationRequests.fastLocationRequest, CoroutinePermissions.instance),
            get()
        )
    }
}
