/*
 * Supplies a Koin definition that builds MapTripFilterViewModel from one dependency resolved by
 * type from the calling scope.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.treespot.componentMap.cumulative.map.filter.trip.MapTripFilterViewModel

internal val MapTripFilterViewModelDefinition: Scope.(params: ParametersHolder) -> MapTripFilterViewModel =
    { MapTripFilterViewModel(get()) }
