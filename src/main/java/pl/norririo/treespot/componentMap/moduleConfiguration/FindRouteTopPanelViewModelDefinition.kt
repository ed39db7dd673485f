/*
 * Supplies a Koin definition for FindRouteTopPanelViewModel that mixes a dependency resolved from
 * the scope with a location provider built directly.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.treespot.commonModel.LocationRequests

/**
 * The first argument comes from the "map" qualifier, not the unqualified binding; the
 * AndroidLocationProvider is created anew on each call with fastLocationRequest.
 */
internal val FindRouteTopPanelViewModelDefinition: Scope.(params: ParametersHolder) -> FindRouteTopPanelViewModel =
    {
        FindRouteTopPanelViewModel(
            get(named("map")),
            AndroidLocationProvider(LocationRequests.fastLocationRequest, CoroutinePermissions.instance)
        )
    }
