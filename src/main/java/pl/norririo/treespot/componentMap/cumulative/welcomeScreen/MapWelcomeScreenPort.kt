/*
 * Host callbacks: a search result picked or removed, or route finding requested.
 */
package pl.norririo.treespot.componentMap.cumulative.welcomeScreen

import pl.norririo.library.searchLibrary.result.SearchResult

interface MapWelcomeScreenPort {
    fun onResultSelected(result: SearchResult)
    fun onResultRemoved()
    fun openRouteFinding()
}
