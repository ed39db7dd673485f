package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {
    /**
     * Whether queries sorted by weight honour the items' weights.
     */
    open val itemWeightEnabled: Boolean = false
}
