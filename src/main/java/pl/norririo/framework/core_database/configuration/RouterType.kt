/*
 * The kinds of router that a guide's router settings can name.
 */
package pl.norririo.framework.core_database.configuration

enum class RouterType {
    NAVIGATION
}
