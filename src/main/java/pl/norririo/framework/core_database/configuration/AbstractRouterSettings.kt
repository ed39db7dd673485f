package pl.norririo.framework.core_database.configuration

abstract class AbstractRouterSettings {
    /**
     * The int parameter that holds a trip's segment colour.
     */
    abstract val segmentColorParamId: Int
    abstract val routerType: RouterType
}
