/*
 * Configures the router as the navigation type and gives the parameter id it uses for segment
 * colour.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {
    override val segmentColorParamId: Int = 1
    override val routerType: RouterType = RouterType.NAVIGATION
}
