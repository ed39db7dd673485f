/*
 * Supplies a Koin definition for RouteInformationViewModel that combines one dependency resolved
 * by type with the shared CoroutinePermissions.instance, which is not taken from the scope.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewModel

internal val RouteInformationViewModelDefinition: Scope.(params: ParametersHolder) -> RouteInformationViewModel =
    { RouteInformationViewModel(get(), CoroutinePermissions.instance) }
