/*
 * Turns a description of where a route comes from into the MapRoute the main map shows. Each
 * loader fills the same MapRoute fields from its own source: a guide trip or a saved route fetched
 * through Koin when load runs, or a trace held in memory. The companion turns the two registered
 * loaders into a JSON string and back, so a loader can be passed as text and loaded later.
 */
package pl.norririo.componentMainMap.features.mapRoute.loader

import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import kotlinx.serialization.PolymorphicSerializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.componentMainMap.features.mapRoute.MapRoute
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.componentMainMap.features.mapRoute.toMapRoutePoi
import pl.norririo.framework.treespot_database.types.ItemType
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository
import java.util.UUID
import kotlin.time.Duration

/** Where a route shown on the main map comes from; the deep-linkable ones travel in an intent's extras. */
interface MapRouteLoader {
    suspend fun load(): MapRoute

    companion object {
        private val json = Serialization.commonJsonWithSerializersModule(SerializersModule {
            // Only these two subclasses are registered. DesignatedRouteMapRouteLoader is neither
            // registered nor @Serializable, so encode cannot take it.
            polymorphic(MapRouteLoader::class) {
                subclass(TreespotTripMapRouteLoader::class)
                subclass(SavedRouteMapRouteLoader::class)
            }
        })

        fun encode(loader: MapRouteLoader): String = json.encodeToString(PolymorphicSerializer(MapRouteLoader::class), loader)

        /**
         * Expects a string made by encode. The shared JSON setup skips unknown keys, but a missing
         * or unregistered type fails to decode.
         */
        fun decode(string: String): MapRouteLoader = json.decodeFromString(PolymorphicSerializer(MapRouteLoader::class), string)
    }
}

/** A trip of the guide's content, with its places, photos and sounds. */
@Serializable
class TreespotTripMapRouteLoader(val tripId: ItemId) : MapRouteLoader, KoinComponent {
    override suspend fun load(): MapRoute {
        // The repository is resolved from Koin on each load, not when the loader is built or
        // decoded, so a decoded loader needs no injected fields.
        val detail = get<TripDetailRepository>().getTripDetail(tripId)
        // Only guide trips enable check-in and offer sharing. Their sounds are the multimedia
        // items that are sounds, and their points of interest come from the trip's places.
        return MapRoute(
            id = MapRoute.Id.Treespot(tripId),
            name = detail.name,
            photos = detail.photos,
            sounds = detail.multimedia.filterIsInstance<ItemMultimedia.Sound>(),
            duration = detail.trip.duration,
            length = detail.trip.distance,
            points = detail.tripTrace.allPoints,
            pois = detail.places.map { it.toMapRoutePoi(ItemType.PLACE) },
            checkInEnabled = true,
            stages = emptyList(),
            actions = listOf(MapRouteAction.Navigate, MapRouteAction.SaveRoute, MapRouteAction.SaveGpx, MapRouteAction.Share),
            description = detail.description.asString(),
            navigationInstructions = emptyList()
        )
    }
}

/** A route the user saved. */
@Serializable
class SavedRouteMapRouteLoader(val uuid: String) : MapRouteLoader, KoinComponent {
    override suspend fun load(): MapRoute {
        // The identity is built from the uuid alone; its other arguments are left empty.
        val route = get<RouteInformationRepository>().loadTripFromSavedTrips(RouteIdentity.UUID(uuid, "", emptyList()))
        // A saved route is the only kind whose navigation instructions come from its source, its
        // stored landmarks. It also offers editing instead of saving.
        return MapRoute(
            id = MapRoute.Id.Saved(uuid),
            name = route.identifier.name,
            photos = emptyList(),
            sounds = emptyList(),
            duration = route.attributes.duration,
            length = route.attributes.distance,
            points = route.trace.allPoints.map { MapPoint(it.latitude, it.longitude, it.altitude) },
            pois = emptyList(),
            checkInEnabled = false,
            stages = emptyList(),
            actions = listOf(MapRouteAction.Navigate, MapRouteAction.EditRoute, MapRouteAction.SaveGpx),
            description = route.description,
            navigationInstructions = route.landmarks
        )
    }
}

/** A route the route finder found; it lives only as long as the screen that found it. */
class DesignatedRouteMapRouteLoader(
    private val trace: List<LatLngAlt>,
    private val length: Distance,
    private val duration: Duration
) : MapRouteLoader {
    override suspend fun load(): MapRoute {
        // Each load makes a new random id, so two loads of the same loader give routes with
        // different ids.
        return MapRoute(
            id = MapRoute.Id.Designated(UUID.randomUUID().toString()),
            name = "",
            photos = emptyList(),
            sounds = emptyList(),
            duration = duration,
            length = length,
            points = trace.map { MapPoint(it.latitude, it.longitude, it.altitude) },
            pois = emptyList(),
            checkInEnabled = false,
            stages = emptyList(),
            actions = listOf(MapRouteAction.Navigate, MapRouteAction.SaveRoute, MapRouteAction.SaveGpx),
            description = "",
            navigationInstructions = emptyList()
        )
    }
}
