/*
 * Supplies a Koin definition that creates an MBTilesServer with no injected dependencies.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.treespot.componentMap.server.MBTilesServer

internal val MBTilesServerDefinition: Scope.(params: ParametersHolder) -> MBTilesServer =
    { MBTilesServer() }
