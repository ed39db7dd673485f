/*
 * Implements the app's navigation contract by turning each request into either a NavController
 * move inside the current activity or a new activity start. Most methods go through
 * startWithDestination, which builds a fresh Bundle, lets the caller fill it with arguments such
 * as an item id, slug, category or position, and navigates to a nav-graph destination. Map and
 * trip views skip the graph and start MainMapFeatureActivity with a bundle built by a
 * MainMapFeatureEntryPoint. Home and reload tear down the activity stack and restart at
 * IntroActivity, while the QR action is handed back to the owner through the qrClick callback.
 */
package pl.norririo.treespot.forumKoszalin.navigation.appNav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import pl.norririo.componentMainMap.features.mapRoute.loader.SavedRouteMapRouteLoader
import pl.norririo.componentMainMap.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.framework.core.destination.DestinationCreator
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
import pl.norririo.treespot.forumKoszalin.navigation.intro.IntroActivity
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId

/**
 * The context is used both to start activities and, in reloadApp, as a possible Activity to
 * finish.
 */
class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context,
    private val qrClick: () -> Unit
) : AppNavigation {

    /**
     * The default no-op lambda means destinations without arguments still receive an empty,
     * non-null bundle.
     */
    private fun startWithDestination(
        @IdRes dest: Int,
        modifyBundle: (Bundle) -> Unit = {}
    ) {
        // The bundle is created fresh on each call, so arguments from one navigation never carry
        // over into the next.
        val bundle = bundleOf().also(modifyBundle)
        navController.navigate(dest, bundle)
    }

    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(R.id.feature_place_detail) {
            it.putItemId(placeId.toItemId())
        }
    }

    override fun openForum() {
        // The forum has no destination of its own; it reuses place detail with a fixed item id
        // from settings.
        startWithDestination(R.id.feature_place_detail) {
            it.putItemId(ItemId(ApplicationSettings.FORUM_ITEM_ID))
        }
    }

    override fun openEventDetail(eventId: Id) {
        startWithDestination(R.id.feature_event_detail) {
            it.putItemId(eventId.toItemId())
        }
    }

    override fun openSavedTripDetail(uuid: String) {
        // Saved trips open the map activity instead of a graph destination, with the route loaded
        // by uuid and animation turned off.
        context.startActivity(
            Intent(
                context,
                MainMapFeatureActivity::class.java
            ).putExtras(
                MainMapFeatureEntryPoint.WithMapRouteLoader(
                    SavedRouteMapRouteLoader(uuid),
                    CumulativeMapAnimatePolicy.None
                ).getBundle()
            )
        )
    }

    override fun openBikeFriendlyPlaces() {
        startWithDestination(R.id.feature_places) {
            it.putCategoryId(AppConstants.BIKE_FRIENDLY_PLACES_CATEGORY_ID)
        }
    }

    override fun openArticleDetail(itemId: Id) {
        startWithDestination(
            R.id.feature_article_detail,
        ) {
            it.putItemId(itemId.toItemId())
        }
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }

    override fun openTrips(position: LatLngAlt?) {
        startWithDestination(R.id.feature_trips) {
            // With a null position no coordinates are written, so the trips screen gets an empty
            // bundle.
            if (position != null) {
                it.putLatLngAlt(position)
            }
        }
    }

    override fun openSavedTrips() {
        startWithDestination(R.id.feature_saved_trips)
    }

    override fun openEvents() {
        startWithDestination(R.id.feature_events)
    }

    override fun openArticles() {
        startWithDestination(R.id.feature_articles)
    }

    override fun openTreespotTripDetail(tripId: Id) {
        context.startActivity(
            Intent(
                context,
                MainMapFeatureActivity::class.java
            ).putExtras(
                MainMapFeatureEntryPoint.WithMapRouteLoader(
                    TreespotTripMapRouteLoader(tripId.toItemId()),
                    CumulativeMapAnimatePolicy.None
                ).getBundle()
            )
        )
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // navigate is called once for each returned destination, in list order; an empty list
        // leads to no navigation.
        destinationCreator.navigate().forEach { destination ->
            startWithDestination(destination.id) { newBundle ->
                destination.bundle?.let { newBundle.putAll(it) }
            }
        }
    }

    override fun openHome() {
        // Home is reached by restarting the app rather than by popping the back stack.
        reloadApp()
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openQr() {
        qrClick()
    }

    override fun openAboutApp() {
        // About and offers info share one fragment, and only the slug sets which content it shows.
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug("app-info")
        }
    }

    override fun openOffersInfo() {
        startWithDestination(R.id.aboutAppFragment) {
            it.putSlug(ApplicationSettings.OFFERS_INFO_SLUG)
        }
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment) {
            it.putSlug("app-accessibility")
        }
    }

    override fun openOfferDetail(offerId: OfferId) {
        startWithDestination(R.id.feature_offer_detail) {
            it.putOfferId(offerId)
        }
    }

    override fun openOffers() {
        startWithDestination(R.id.feature_offer_list)
    }

    override fun openWeather() {
        startWithDestination(R.id.feature_weather)
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openMap() {
        // The default policy gets 4 dp converted to pixels for the current display density.
        openMap(CumulativeMapPolicy.createDefault(context.dip(4)))
    }

    override fun openMap(policy: CumulativeMapPolicy, openNavigation: Boolean) {
        context.startActivity(
            Intent(context, MainMapFeatureActivity::class.java).putExtras(
                MainMapFeatureEntryPoint.WithPolicy(policy).getBundle(openNavigation)
            )
        )
    }


    override fun reloadApp() {
        (context as? Activity)?.finishAffinity()
        context.startActivity(Intent(context, IntroActivity::class.java))
    }

    /**
     * Turns the generic Id into the ItemId form that putItemId and TreespotTripMapRouteLoader
     * take.
     */
    private fun Id.toItemId() =
        ItemId.fromId(this)
}
