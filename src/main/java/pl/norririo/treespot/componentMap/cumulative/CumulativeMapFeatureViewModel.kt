/*
 * Turns map screen actions into one-shot view effects, all posted to a single LiveData stream that
 * the view observes through effectData. Each public method launches a coroutine in the base view
 * model's scope. It fetches data from a loader, a provider, the place repository or the routing
 * SDK, then posts one or more CumulativeFeatureViewEffect events with postEvent. Route search is
 * the only operation that keeps its job handle. A new search cancels the one still running, so
 * only the latest request goes on to post results.
 */
package pl.norririo.treespot.componentMap.cumulative

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess

import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pl.norririo.framework.core.id.Id
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.cumulative.map.mapPoint.MapPoint
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.mapRoute.MapRouteProvider
import pl.norririo.treespot.componentMap.osmSearchSorce.OsmSearchResult
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository

import routing.core.type.RouteType
import routing.sdk.RouteFinderSdk

class CumulativeMapFeatureViewModel(
    private val tripDetailRepository: TripDetailRepository,
    private val placeRepository: PlaceRepository,
    private val bikeRouter: RouteFinderSdk
) : BaseCoroutineViewModel() {

    /**
     * Only this class posts to the mutable stream; the view gets the read-only effectData view of
     * the same object.
     */
    private val mutableEffectData =
        MutableLiveData<LifecycledObject<CumulativeFeatureViewEffect>>()

    val effectData: LiveData<LifecycledObject<CumulativeFeatureViewEffect>> = mutableEffectData
    /**
     * Handle of the most recent route search, null until findRoute is first called; it is replaced
     * only through setFindingRouteJob.
     */
    private var findingRouteJob: Job? = null

    /**
     * RouteInformationLoaded is posted first, and ShowBottomDialog follows after a 300 ms pause,
     * so the view always receives the route before the dialog request.
     */
    fun loadRouteInformation(loader: RouteInformationLoader) {
        launch {
            val routeInformation = loader.load()
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.RouteInformationLoaded(routeInformation))
            delay(300)
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.ShowBottomDialog)
        }
    }

    /**
     * When the repository returns null for the id, no effect is posted.
     */
    fun moveToPlace(placeId: Id) {
        launch {
            val place = placeRepository.getPlace(ItemId.fromId(placeId))
            if (place != null) {
                mutableEffectData.postEvent(CumulativeFeatureViewEffect.MoveToPosition(place.position))
            }
        }
    }

    /**
     * StartNavigation, when requested, is posted after RouteInformationLoaded, so navigation
     * starts with the route already delivered.
     */
    fun loadFromProvider(provider: MapRouteProvider, startNavigation: Boolean) {
        launch {
            val routeInformation = provider.provide()
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.RouteInformationLoaded(routeInformation))
            if (startNavigation) {
                mutableEffectData.postEvent(CumulativeFeatureViewEffect.StartNavigation)
            }
        }
    }

    /**
     * Dispatches on the result's runtime type. A SearchResult of any other subtype matches no
     * branch and posts nothing, and a place result whose id has no stored place also posts
     * nothing.
     */
    fun resultSelected(result: SearchResult) {
        launch {
            when (result) {
                is OsmSearchResult -> {
                    mutableEffectData.postEvent(
                        CumulativeFeatureViewEffect.ShowMapPoint(
                            MapPoint.Poi(result.locationResult)
                        )
                    )
                }
                is SearchResultPlace -> {
                    val mapPoint = createMapPoint(result.id)
                    if (mapPoint != null) {
                        mutableEffectData.postEvent(
                            CumulativeFeatureViewEffect.ShowMapPoint(
                                mapPoint
                            )
                        )
                    }
                }
                is SearchResultTrip -> {
                    mutableEffectData.postEvent(CumulativeFeatureViewEffect.SelectTrip(result.id))
                }
            }
        }
    }

    /**
     * Wraps the stored place as a map point, or returns null when the repository has no place for
     * the id.
     */
    private suspend fun createMapPoint(id: ItemId): MapPoint? {
        return placeRepository.getPlace(id)?.let { MapPoint.TreespotPlace(it) }
    }

    // Cancels a route search that is still running before storing the new one.
    private fun setFindingRouteJob(value: Job?) {
        findingRouteJob?.cancel()
        findingRouteJob = value
    }

    fun findRoute(routeSpecification: RouteSpecification) {
        // The job from launch goes straight to setFindingRouteJob, which cancels a search that is
        // still running before this one is stored.
        setFindingRouteJob(launch {
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.LookingForRouteStarted)

            // Waypoints are start, then additional points in order, then end; e.g. start A,
            // additional [B, C], end D gives [A, B, C, D]. One request asks for three route types,
            // with gradient data.
            val sdkResult = bikeRouter.findRoute(
                RouteFinderSdk.Request.V2(
                    points = listOf(routeSpecification.startPoint) + routeSpecification.additionalPoints + listOf(
                        routeSpecification.endPoint
                    ),
                    types = listOf(
                        RouteType.TRIP_BIKE,
                        RouteType.ROAD,
                        RouteType.MTB_BIKE,
                    ),
                    includeGradient = true
                )
            )
            sdkResult.onSuccess {
                // Each found route becomes a RouteInformation keyed by a label for its type. toMap
                // keeps the last pair for a repeated key, so two routes with the same label leave
                // only the later one. An unknown type also falls back to "tourist" and can
                // overwrite a tourist route.
                val map = it.map {
                    val routeResult = it.foundRoute
                    // Every route gets its own name and random identity even though all of them
                    // come from the same specification.
                    val routeName = createName(routeSpecification)
                    val routeIdentity =
                        RouteIdentity.generateRandomUUID(
                            name = routeName,
                            searchPois = listOf(routeSpecification.startPoint) + routeSpecification.additionalPoints + listOf(
                                routeSpecification.endPoint
                            )
                        )
                    val trace = RouteTrace.single(routeIdentity, routeResult.trace)
                    val info = RouteInformation(
                        identifier = routeIdentity,
                        photo = null,
                        trace = trace,
                        description = "",
                        attributes = routeResult.attributes,
                        predictions = routeResult.predictions!!,
                        relatedPois = emptyList()
                    )
                    // The SDK reports the type as a string, so it is compared with each
                    // RouteType's textValue.
                    val routerType = when (it.type) {
                        RouteType.TRIP_BIKE.textValue -> "tourist"
                        RouteType.ROAD.textValue -> "city"
                        RouteType.MTB_BIKE.textValue -> "mountain"
                        else -> "tourist"
                    }
                    routerType to info
                }.toMap()
                val routeInformationCollection = RouteInformationCollection(
                    informationMap = map
                )
                // A successful call that yields no routes posts CouldNotFindRoute rather than an
                // empty success.
                if (routeInformationCollection.isEmpty()) {
                    mutableEffectData.postEvent(CumulativeFeatureViewEffect.CouldNotFindRoute)
                } else {
                    mutableEffectData.postEvent(
                        CumulativeFeatureViewEffect.LookingForRouteSucceeded(
                            routeInformationCollection
                        )
                    )
                }
            }
            // Posts one fixed message text, whatever error the SDK reported.
            sdkResult.onFailure {
                mutableEffectData.postEvent(
                    CumulativeFeatureViewEffect.LookingForRouteFailed(
                        Text.String("Wystąpił błąd")
                    )
                )
            }
        })
    }

    /**
     * The name is a fixed prefix plus the current date from toDefaultString, so it depends only on
     * the time of the call.
     */
    private fun createName(routeSpecification: RouteSpecification): String {
        return "Trasa ${Date().toDefaultString()}"
    }
}
