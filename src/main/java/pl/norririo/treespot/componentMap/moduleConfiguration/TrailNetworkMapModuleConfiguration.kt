package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator

/**
 * Building the module inside invoke gives each TrailNetworkMapModule() call a fresh Module. The
 * route finder and the "map" search engine come from the main map's module.
 */
object TrailNetworkMapModule {
    operator fun invoke(): Module = module {
        single(definition = AppStyleDecoratorDefinition) bind StyledSegmentDecorator::class
        factory(definition = CumulativeMapFeatureViewModelDefinition)
        factoryOf(::CumulativeMapViewModel)
        factory(definition = MapWelcomeScreenViewModelDefinition)
        factory(definition = RouteInformationViewModelDefinition)
        factory(definition = MapPoiFilterViewModelDefinition)
        factory(definition = MapTripFilterViewModelDefinition)
        factory(definition = FindRouteTopPanelViewModelDefinition)
        // Single, so one MBTilesServer is shared.
        single(definition = MBTilesServerDefinition)
    }
}
