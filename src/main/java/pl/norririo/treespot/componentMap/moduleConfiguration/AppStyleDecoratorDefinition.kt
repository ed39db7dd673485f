/*
 * Supplies a Koin definition lambda that builds a new AppStyledSegmentDecorator, imported here
 * under the alias AppStyleDecorator.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.treespot.forumKoszalin.ui.guide.map.AppStyledSegmentDecorator as AppStyleDecorator

internal val AppStyleDecoratorDefinition: Scope.(params: ParametersHolder) -> AppStyleDecorator =
    { AppStyleDecorator() }
