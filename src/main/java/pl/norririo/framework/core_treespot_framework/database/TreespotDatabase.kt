/*
 * Identifies the databases for which task providers build their tasks.
 */
package pl.norririo.framework.core_treespot_framework.database

enum class TreespotDatabase {
    NORMAL
}
