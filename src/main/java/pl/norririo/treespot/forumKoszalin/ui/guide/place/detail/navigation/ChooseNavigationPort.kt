/*
 * Callback the navigation dialog invokes with the chosen point, one method per option.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation

import pl.norririo.library.latLngAlt.LatLngAlt

interface ChooseNavigationPort {

    suspend fun byGoogle(point: LatLngAlt)

    suspend fun byRouter(point: LatLngAlt, name: String)
}
