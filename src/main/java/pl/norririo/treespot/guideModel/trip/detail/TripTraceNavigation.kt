/*
 * Builds a Navigation along a trip trace's points, in stored or reversed order. It always adds a
 * finish landmark at the last point of the chosen list and one object landmark per place of the
 * trace. Both public entry points pass true for generateTurns, so turn landmarks from the
 * navigation type are always added.
 */
package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.routing.TurnsConfiguration
import pl.norririo.library.navigationEngine.routing.generateTurns
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.trip.TripTrace

fun TripTrace.loadNavigation(navigationType: NavigationType) =
    createNavigationFromPoints(this, navigationType, allPoints, true)

/**
 * The reversed copy makes the finish land on the trace's first stored point.
 */
fun TripTrace.loadReversedNavigation(navigationType: NavigationType) =
    createNavigationFromPoints(this, navigationType, allPoints.reversed(), true)

private fun createNavigationFromPoints(
    tripTrace: TripTrace,
    navigationType: NavigationType,
    points: List<MapPoint>,
    generateTurns: Boolean
): Navigation? {
    // Returning null here keeps points.last() from throwing on an empty trace, so callers must
    // handle a missing Navigation.
    if (points.isEmpty()) return null
    val finish = Landmark.Finish(points.last())
    val objects = tripTrace.places.map {
        Landmark.Object(
            it.position,
            it.id.rawValue,
            it.name
        )
    }
    // Widening to MutableList<Landmark> lets turn landmarks be appended next to the place objects.
    val landmarks = objects.toMutableList<Landmark>()
    if (generateTurns)
        landmarks.addAll(navigationType.generateTurns(points, TurnsConfiguration()))
    // The landmark list is ordered as the finish first, then the place objects, then any generated
    // turns.
    return Navigation(points, listOf(finish) + landmarks,
        NavigationConfiguration().apply {
            finishMargin = 20.meters
        })
}
