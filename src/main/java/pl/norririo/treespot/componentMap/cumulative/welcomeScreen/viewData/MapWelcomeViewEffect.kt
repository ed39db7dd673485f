/*
 * The welcome screen's only effect: clear the search.
 */
package pl.norririo.treespot.componentMap.cumulative.welcomeScreen.viewData

sealed class MapWelcomeViewEffect {
    object ClearSearch : MapWelcomeViewEffect()
}
