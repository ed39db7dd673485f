/*
 * Supplies a Koin definition that builds a CumulativeMapFeatureViewModel from three dependencies,
 * each resolved by type from the calling scope.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel

internal val CumulativeMapFeatureViewModelDefinition: Scope.(params: ParametersHolder) -> CumulativeMapFeatureViewModel =
    { CumulativeMapFeatureViewModel(get(), get(), get()) }
