/*
 * Supplies a Koin definition that builds MapWelcomeScreenViewModel from the dependency registered
 * under the "map" qualifier, not from an unqualified binding of that type.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.MapWelcomeScreenViewModel

internal val MapWelcomeScreenViewModelDefinition: Scope.(params: ParametersHolder) -> MapWelcomeScreenViewModel =
    { MapWelcomeScreenViewModel(get(named("map"))) }
