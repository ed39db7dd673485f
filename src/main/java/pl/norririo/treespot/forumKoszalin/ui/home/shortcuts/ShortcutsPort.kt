/*
 * Declares fourteen navigation targets for home-screen components; ShortcutsFragment calls nine of
 * them and leaves openMap's openNavigation at false.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.shortcuts

interface ShortcutsPort {
    fun openMap(openNavigation: Boolean = false)

    fun openTrips()

    fun openSavedTrips()

    fun openPlaces()

    fun openEvents()

    fun openBikeFriendlyPlaces()

    fun openOffers()

    fun openForum()

    fun openQrFinder()

    fun openAboutApp()

    fun openSettings()

    fun openWeather()

    fun openArticles()

    fun openFavourites()

}
