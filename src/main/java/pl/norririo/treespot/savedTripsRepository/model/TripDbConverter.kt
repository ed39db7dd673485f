/*
 * Converts saved trips between the Room entities and the shared RouteInformation model, and sums
 * elevation gain and loss over point lists. Loading rebuilds the identity from the stored track id
 * and turns stored track points into a single trace segment. It recomputes attributes from those
 * points but builds predictions from the stored duration and distance. Saving flattens the
 * identity into track id, uuid and name columns, stores every trace point and any search points,
 * and takes the start position from the first trace point.
 */
package pl.norririo.treespot.savedTripsRepository.model

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.distance.toDistance
import pl.norririo.library.units.speed.kilometersPerHour
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsDatabase.model.FullTripDb
import pl.norririo.treespot.savedTripsDatabase.model.SearchPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TrackPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TripDb

fun FullTripDb.toRouteInformation(): RouteInformation {
    // A track id of 0 marks a route saved from a UUID identity, because toDbRoute leaves it at 0
    // in that case, so only those routes restore search points; a null searchPoints list gives an
    // empty list.
    val routeIdentity = if (trip.trackId == 0) RouteIdentity.UUID(
        value = trip.uuid,
        traceName = trip.name,
        searchPois = searchPoints?.map { LatLngAlt.create(it.latitude, it.longitude) } ?: emptyList()
    ) else RouteIdentity.Id(
        itemId = ItemId(rawValue = trip.trackId),
        traceName = trip.name
    )

    // A null trackPoints list yields an empty trace instead of failing.
    val allPoints = trackPoints
        ?.map {
        LatLngAlt.create(latitude = it.latitude, longitude = it.longitude, altitude = it.elevation)
    } ?: emptyList()

    // Attributes are recomputed from the points at a fixed 8 km/h travel speed, not read from the
    // stored row.
    val attributesDTO = RouteAttributesCalculator().calculate(
        allPoints = allPoints,
        travelSpeed = 8.0.kilometersPerHour
    )

    // Predictions come from the stored durationInSec and distanceInKm, so they can disagree with
    // the recomputed attributes.
    return RouteInformation(
        identifier = routeIdentity,
        photo = null,
        trace = RouteTrace(
            identifier = routeIdentity,
            segments = listOf(
                TraceSegment(
                    points = allPoints
                )
            )
        ),
        description = trip.description,
        attributes = attributesDTO,
        predictions = PredictionsFactory(
            totalDuration = trip.durationInSec.toDuration(DurationUnit.SECONDS),
            totalDistance = trip.distanceInKm.toDistance(DistanceUnit.KILOMETER),
            from = null
        ).create(),
        relatedPois = emptyList()
    )
}

fun RouteInformation.toDbRoute(): FullTripDb {
    val identity = identifier

    var trackName: String = ""
    var uuid: String = ""
    var trackId: Int = 0
    val searchPoints = mutableListOf<LatLngAlt>()

    // The when covers both identity kinds, and each branch fills only its own columns, which
    // leaves trackId at 0 for UUID routes so loading can tell them apart.
    when (identity) {
        is RouteIdentity.UUID -> {
            uuid = identity.value
            trackName = identity.name
            searchPoints.addAll(identity.searchPois)
        }
        is RouteIdentity.Id -> {
            trackId = identity.itemId.rawValue
            trackName = identity.name
        }
    }

    // The trace must have at least one point, because first() throws NoSuchElementException on an
    // empty list. Duration is truncated to whole seconds, so 90.7 s is stored as 90.
    val trip = TripDb(
        id = 0,
        trackId = trackId,
        uuid = uuid,
        name = trackName,
        description = description,
        distanceInKm = attributes.distance.inKilometers,
        durationInSec = attributes.duration.inWholeSeconds.toInt(),
        startLatitude = trace.allPoints.first().latitude,
        startLongitude = trace.allPoints.first().longitude
    )

    val fullRoute = FullTripDb(
        trip = trip
    )

    // All points are stored in one flat ordered list, so a multi-segment trace comes back as a
    // single segment when loaded.
    fullRoute.trackPoints = trace.allPoints.map {
        TrackPointDb(
            latitude = it.latitude,
            longitude = it.longitude,
            elevation = it.altitude
        )
    }

    // Search points keep only latitude and longitude, and altitude is dropped.
    fullRoute.searchPoints = searchPoints.map {
        SearchPointDb(
            latitude = it.latitude,
            longitude = it.longitude,
        )
    }

    return fullRoute
}

/**
 * Adds up each drop between consecutive points, and the first point only seeds the previous
 * elevation, so an empty or one-point list gives 0; altitudes 100, 90, 95, 80 give 10 + 15 = 25.
 */
fun getDescent(gpxPoints: List<LatLngAlt>): Double {
    var descend: Double = 0.0
    var last: Double? = null
    gpxPoints.forEach {
        val elevation = it.altitude
        val lastValue = last
        if (lastValue == null) {
            last = elevation
            return@forEach
        }
        last = elevation
        if (elevation < lastValue) {
            descend += (lastValue - elevation)
        }
    }
    return descend
}

/**
 * Same walk as getDescent but adds rises, so altitudes 100, 90, 95, 80 give 5.
 */
fun getAscent(gpxPoints: List<LatLngAlt>): Double {
    var ascent: Double = 0.0
    var last: Double? = null
    gpxPoints.forEach { it ->
        val elevation = it.altitude
        val lastValue = last
        if (lastValue == null) {
            last = elevation
            return@forEach
        }
        last = elevation
        if (elevation > lastValue) {
            ascent += (elevation - lastValue)
        }
    }
    return ascent
}
