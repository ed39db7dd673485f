/*
 * Enables item weighting in the database settings; the getter returns true on every read.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

object DatabaseSettings : AbstractDatabaseSettings() {
    override val itemWeightEnabled: Boolean
        get() = true
}
