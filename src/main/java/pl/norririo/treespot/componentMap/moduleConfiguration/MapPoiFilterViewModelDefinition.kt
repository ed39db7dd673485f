/*
 * Supplies a Koin definition that builds MapPoiFilterViewModel from one dependency resolved by
 * type from the calling scope.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.treespot.componentMap.cumulative.map.filter.poi.MapPoiFilterViewModel

internal val MapPoiFilterViewModelDefinition: Scope.(params: ParametersHolder) -> MapPoiFilterViewModel =
    { MapPoiFilterViewModel(get()) }
