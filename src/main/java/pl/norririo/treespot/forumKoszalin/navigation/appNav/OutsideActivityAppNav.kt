/*
 * Turns each AppNavigation request into an activity start from a context that is outside the
 * AppActivity stack. Most requests go through startWithDestination. It launches AppActivity with a
 * bundle that carries a navigation destination id and any screen arguments. Route and map requests
 * instead launch MainMapFeatureActivity with a bundle built by MainMapFeatureEntryPoint. Home and
 * reload restart the app from IntroActivity, and QR is handed to the callback passed in the
 * constructor. The class keeps no state of its own beyond the context and that callback.
 */
package pl.norririo.treespot.forumKoszalin.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.componentMainMap.features.mapRoute.loader.SavedRouteMapRouteLoader
import pl.norririo.componentMainMap.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.putOfferId
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.intro.IntroActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId

/**
 * Nawigacja aplikacji obsługująca nawigację z poziomu aktywności niebędących w stosie [AppActivity].
 */
internal class OutsideActivityAppNav(private val context: Context, private val qrClick: () -> Unit) : AppNavigation {
    /**
     * Each call starts a fresh AppActivity. The destination id and the optional arguments written
     * by modifyBundle travel together as intent extras.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        context.startWithDefaultAnimation(
            Intent(
                context,
                AppActivity::class.java
            ).also {
                // The caller's arguments are written first and the destination id last, so a
                // caller that writes the destination key is overwritten by dest.
                it.putExtras(Bundle().also {
                    modifyBundle(it)
                }.also { it.putNavigationDestination(dest) })
            }
        )
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Every destination in the returned list starts its own AppActivity, in list order, so
        // three destinations launch three activities and an empty list launches none.
        destinationCreator.navigate().forEach { destination ->
            startWithDestination(
                destination.id
            ) {
                // A null destination bundle adds no arguments, and the screen receives only its
                // destination id.
                destination.bundle?.apply {
                    it.putAll(this)
                }
            }
        }
    }

    /**
     * finishAffinity runs only when the context is an Activity. With any other context, the
     * existing activities are left in place and IntroActivity is still started.
     */
    override fun reloadApp() {
        (context as? Activity)?.finishAffinity()
        context.startActivity(Intent(context, IntroActivity::class.java))
    }

    override fun openAboutApp() {
        // The about screen is reused for several static pages; the slug decides which page it
        // shows.
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug("app-info")
        }
    }

    override fun openOffersInfo() {
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug(ApplicationSettings.OFFERS_INFO_SLUG)
        }
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openTrips(position: LatLngAlt?) {
        // When position is null, no coordinates are put into the bundle and the trips screen opens
        // without a starting position.
        startWithDestination(R.id.feature_trips) { bundle ->
            position?.let {
                bundle.putLatLngAlt(it)
            }
        }
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment) {
            it.putSlug("app-accessibility")
        }
    }

    override fun openPlaceDetail(placeId: Id) {

        // The generic Id is turned into an ItemId through ItemId.fromId before it is stored in the
        // bundle.
        startWithDestination(R.id.feature_place_detail) {
            it.putItemId(placeId.toItemId())
        }
    }

    override fun openEventDetail(eventId: Id) {
        startWithDestination(R.id.feature_event_detail) {
            it.putItemId(eventId.toItemId())
        }
    }


    /**
     * Trip details open on the map screen, not in AppActivity. The route is loaded by a trip
     * loader keyed by the converted id, and CumulativeMapAnimatePolicy.None is passed as the
     * policy. Unlike startWithDestination, this uses plain startActivity without the default
     * animation.
     */
    override fun openTreespotTripDetail(tripId: Id) {
        MainMapFeatureEntryPoint.WithMapRouteLoader(
            mapRouteLoader = TreespotTripMapRouteLoader(tripId.toItemId()),
            policy = CumulativeMapAnimatePolicy.None
        )
            .getBundle()
            .let { bundle ->
                context.startActivity(
                    Intent(context, MainMapFeatureActivity::class.java).putExtras(bundle)
                )
            }
    }

    /**
     * Same flow as openTreespotTripDetail, except that a saved route is identified by its uuid
     * string and loaded by SavedRouteMapRouteLoader.
     */
    override fun openSavedTripDetail(uuid: String) {
        MainMapFeatureEntryPoint.WithMapRouteLoader(
            mapRouteLoader = SavedRouteMapRouteLoader(uuid),
            policy = CumulativeMapAnimatePolicy.None
        )
            .getBundle()
            .let { bundle ->
                context.startActivity(
                    Intent(context, MainMapFeatureActivity::class.java).putExtras(bundle)
                )
            }
    }

    override fun openBikeFriendlyPlaces() {
        // The places list is opened with the fixed bike-friendly category id.
        startWithDestination(R.id.feature_places) { bundle ->
            bundle.putCategoryId(AppConstants.BIKE_FRIENDLY_PLACES_CATEGORY_ID)
        }
    }

    override fun openArticleDetail(itemId: Id) {
        startWithDestination(R.id.feature_article_detail) {
            it.putItemId(itemId.toItemId())
        }
    }

    override fun openSavedTrips() {
        startWithDestination(R.id.feature_saved_trips)
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }

    override fun openEvents() {
        startWithDestination(R.id.feature_events)
    }

    override fun openArticles() {
        startWithDestination(R.id.feature_articles)
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    /**
     * OfferId is stored as-is through putOfferId; it is not converted to an ItemId like place,
     * event and article ids.
     */
    override fun openOfferDetail(offerId: OfferId) {
        startWithDestination(R.id.feature_offer_detail) {
            it.putOfferId(offerId)
        }
    }

    override fun openOffers() {
        startWithDestination(R.id.feature_offer_list)
    }

    override fun openForum() {
        // Forum reuses the place detail screen with the forum's fixed item id.
        startWithDestination(R.id.feature_place_detail) {
            it.putItemId(ItemId(ApplicationSettings.FORUM_ITEM_ID))
        }
    }

    /**
     * Home is handled by reloadApp, so a call finishes the task when the context is an Activity
     * and starts again from IntroActivity.
     */
    override fun openHome() {
        reloadApp()
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    /**
     * What the QR action does depends entirely on the callback given at construction.
     */
    override fun openQr() {
        qrClick()
    }

    override fun openMap() {
        // This one-argument call relies on the interface's default for openNavigation. The default
        // policy is built from context.dip(4).
        openMap(CumulativeMapPolicy.createDefault(context.dip(4)))
    }

    override fun openWeather() {
        startWithDestination(R.id.feature_weather)
    }

    override fun openMap(policy: CumulativeMapPolicy, openNavigation: Boolean) {
        // The openNavigation flag is passed into the map bundle together with the policy.
        MainMapFeatureEntryPoint.WithPolicy(policy).getBundle(openNavigation = openNavigation).let {
            context.startActivity(Intent(context, MainMapFeatureActivity::class.java).putExtras(it))
        }
    }

    /**
     * A shared conversion used by every method that passes an Id to a detail screen.
     */
    private fun Id.toItemId(): ItemId {
        return ItemId.fromId(this)
    }
}
