/*
 * Declares the app's navigation actions, which open screens, open detail views by id, open the map
 * with an optional policy and reload the app, and leaves to implementations how each one is
 * carried out.
 */
package pl.norririo.treespot.commonModel.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

interface AppNavigation {
    fun navigateWithCreator(destinationCreator: DestinationCreator)

    fun openMap()
    /**
     * openNavigation is false when omitted.
     */
    fun openMap(policy: CumulativeMapPolicy, openNavigation: Boolean = false)
    fun openSettings()
    fun openFavourites()
    /**
     * Position defaults to null, so callers can open trips without giving a location.
     */
    fun openTrips(position: LatLngAlt? = null)
    fun openWeather()
    fun openOffers()
    fun openPlaces()
    fun openForum()
    fun openHome()
    fun openQr()
    fun openPlaceDetail(placeId: Id)
    fun openOfferDetail(offerId: OfferId)
    fun openTreespotTripDetail(tripId: Id)
    /**
     * Saved trips are addressed by a UUID string rather than an Id.
     */
    fun openSavedTripDetail(uuid:String)

    fun openArticles()
    fun openEvents()

    fun openArticleDetail(itemId: Id)
    fun openEventDetail(eventId: Id)

    fun reloadApp()
    fun openAboutApp()
    fun openPolicyPrivacy()
    fun openBikeFriendlyPlaces()
    fun openAccessibilityStatement()

    fun openOffersInfo()
    fun openSavedTrips()


}
