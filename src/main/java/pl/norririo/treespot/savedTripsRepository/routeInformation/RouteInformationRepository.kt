/*
 * Turns a guide TripDetail into the shared RouteInformation model and loads saved routes by
 * identity. The trip's id becomes an Id identity, and its trace segments are copied one for one.
 * Attributes are computed over all points at 8 km/h, while predictions use the trip's own duration
 * and distance. The repository asks SavedTripsRepository for a match and converts it, throwing
 * when none is found.
 */
package pl.norririo.treespot.savedTripsRepository.routeInformation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.speed.kilometersPerHour
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.savedTripsRepository.R
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.savedTripsRepository.model.RouteAttributesCalculator
import pl.norririo.treespot.savedTripsRepository.model.toRouteInformation

fun TripDetail.toRouteInformation(): RouteInformation {
    val identity = RouteIdentity.Id(
        itemId = trip.id,
        traceName = name
    )
    val trace = RouteTrace(
        identifier = identity,
        segments = tripTrace.segments.map {
            // Segment boundaries are kept here, unlike the single segment built when a saved trip
            // is loaded.
            TraceSegment(
                points = it.points
            )
        }
    )

    val tripAttributesCalculator = RouteAttributesCalculator()
    val attributesDTO = tripAttributesCalculator.calculate(
        tripTrace.allPoints,
        8.0.kilometersPerHour
    )

    // A preview photo is requested only when the trip has photos, at LARGE size with the no_photo
    // drawable passed along; otherwise the route gets no photo.
    val previewPhoto: Photo? = if (photos.isNotEmpty()) {
        getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo))
    } else {
        null
    }

    return RouteInformation(
        identifier = identity,
        photo = previewPhoto,
        trace = trace,
        description = description.asString(),
        attributes = attributesDTO,
        predictions = PredictionsFactory(
            totalDuration = trip.duration,
            totalDistance = trip.distance,
            from = null
        ).create(),
        relatedPois = emptyList()
    )
}

/**
 * Adds up drops between consecutive altitudes, so 100, 90, 95, 80 gives 25, and fewer than two
 * points give 0.
 */
private fun getDescent(gpxPoints: List<LatLngAlt>): Double {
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
 * Adds up rises between consecutive altitudes, so 100, 90, 95, 80 gives 5.
 */
private fun getAscent(gpxPoints: List<LatLngAlt>): Double {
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

class RouteInformationRepository(private val savedTripsRepository: SavedTripsRepository) {

    /**
     * A missing route raises NoSuchElementException naming the identity, so callers handle absence
     * by catching it rather than by checking for null.
     */
    suspend fun loadTripFromSavedTrips(identifier: RouteIdentity): RouteInformation =
        savedTripsRepository.find(identifier)?.toRouteInformation() ?: throw NoSuchElementException("No saved route ${identifier.name}")
}
