/*
 * Port through which navigation code tells a fragment that navigation has finished.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation

interface NavigationFragmentStatePort {
    fun navigationFinished()
}
