/*
 * Defines the closed set of trip-detail effects: classes carry a payload such as loaded details,
 * photos, a position, location state, a navigation or a share URL, and objects carry none.
 */
package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * Being sealed, an exhaustive `when` over these effects needs no else branch, and adding a subtype
 * makes every such `when` handle it.
 */
sealed class TripDetailFeatureViewEffect {
    /**
     * These are plain classes rather than data classes, so two instances with equal fields still
     * compare unequal.
     */
    class DetailLoaded(val tripDetail: TripDetail, val categoryIds: List<Int>): TripDetailFeatureViewEffect()
    class OpenGallery(val photos: List<PhotoWithDescription>): TripDetailFeatureViewEffect()
    class NavigateByGoogle(val tripPosition: LatLngAlt): TripDetailFeatureViewEffect()
    class NoLocationMessage(val state: LocationState): TripDetailFeatureViewEffect()
    class StartNavigation(val navigation: Navigation, val resetCamera: Boolean): TripDetailFeatureViewEffect()
    /**
     * Each object is a single shared instance, so it can be matched by identity.
     */
    object CannotNavigate: TripDetailFeatureViewEffect()
    object StopNavigation: TripDetailFeatureViewEffect()
    object TripSaved: TripDetailFeatureViewEffect()
    object TripSaveError: TripDetailFeatureViewEffect()
    class ShareRoute(val url: String): TripDetailFeatureViewEffect()
    object ShareError: TripDetailFeatureViewEffect()
}
