/*
 * Checks turn generation, live navigation, the route finder and ride predictions against one small
 * L-shaped route. The points a, b and c and the helpers line and lNavigation are internal, so
 * other tests in the package can build the same route. Navigation.follow takes each position with
 * the previous result to advance the commands. Route figures are compared with
 * LatLng.calculateLength of the same points.
 */
package pl.norririo.library.navigationEngine

import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.routing.TurnsConfiguration
import pl.norririo.library.navigationEngine.routing.generateTurns
import pl.norririo.library.units.distance.meters
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import routing.core.type.RouteType
import routing.sdk.RouteFinderSdk
import kotlin.time.Duration.Companion.hours

/** North 222 m from A to B, then east 228 m to C, a point every ~20 m. */
internal val a = LatLngAlt.create(54.190, 16.170, 10.0)
internal val b = LatLngAlt.create(54.192, 16.170, 30.0)
internal val c = LatLngAlt.create(54.192, 16.1735, 20.0)
/**
 * drop(1) removes the copy of b that starts the second leg, so lTrace has 12 + 11 = 23 points.
 */
internal val lTrace = line(a, b) + line(b, c).drop(1)

/**
 * Returns steps + 1 evenly spaced points including both ends; with 11 steps the 222 m leg has
 * points about 20 m apart. Only latitude and longitude are interpolated, so the altitudes of from
 * and to are not passed on.
 */
internal fun line(from: LatLngAlt, to: LatLngAlt, steps: Int = 11) = (0..steps).map {
    val t = it.toDouble() / steps
    LatLngAlt.create(from.latitude + t * (to.latitude - from.latitude), from.longitude + t * (to.longitude - from.longitude))
}

internal fun lNavigation(): Navigation {
    // Finish is listed before the object and the turn, yet follow returns the commands in trace
    // order, as the next test shows.
    val landmarks = listOf(Landmark.Finish(c), Landmark.Object(LatLngAlt.create(54.192, 16.172), 7, "Ratusz")) +
        NavigationTypes.bike.generateTurns(lTrace, TurnsConfiguration())
    return Navigation(lTrace, landmarks, NavigationConfiguration())
}

class RoutingRulesTest {

    @Test fun turnsComeFromTheChangeOfBearing() {
        val turns = NavigationTypes.bike.generateTurns(lTrace, TurnsConfiguration())
        // Going north then east is a right turn, placed within 25 m of b, about one point spacing.
        // The reversed trace goes west then south, which is a left turn, and a straight leg gives
        // no turn at all.
        assertEquals(listOf(TurnType.TURN_RIGHT), turns.map { it.turnType })
        assertTrue(turns.single().distanceToPoint(b).inMeters < 25)
        assertEquals(listOf(TurnType.TURN_LEFT), NavigationTypes.foot.generateTurns(lTrace.reversed(), TurnsConfiguration()).map { it.turnType })
        assertEquals(emptyList<Landmark.Turn>(), NavigationTypes.bike.generateTurns(line(a, b), TurnsConfiguration()))
        // From b the second leg heads back about 222 m south and about 65 m east, almost
        // reversing, which counts as a sharp right.
        val sharp = line(a, b) + line(b, LatLngAlt.create(54.190, 16.171)).drop(1)
        assertEquals(listOf(TurnType.TURN_SHARP_RIGHT), NavigationTypes.bike.generateTurns(sharp, TurnsConfiguration()).map { it.turnType })
    }

    @Test fun commandsAdvanceAlongTheTraceAndOffRouteIsReported() {
        val navigation = lNavigation()
        val start = navigation.follow(a)
        assertEquals(listOf("Turn", "Object", "Finish"), start.commands.map { it.poi::class.simpleName })
        assertFalse(start.isOutOfRoute)
        // At a the whole route remains, so the distance to the finish equals the navigation length
        // within 1 m.
        assertEquals(navigation.length.inMeters, start.distanceToFinish.inMeters, 1.0)

        // (54.192, 16.171) is 0.001° east of b, about 65 m along the second leg, which leaves
        // about 163 m to c. The turn is now behind and drops out of the commands.
        val pastTurn = navigation.follow(LatLngAlt.create(54.192, 16.171), start)
        assertEquals(listOf("Object", "Finish"), pastTurn.commands.map { it.poi::class.simpleName })
        assertEquals(161.0, pastTurn.distanceToFinish.inMeters, 5.0)

        // 0.005° of longitude west of the first leg is about 325 m off the trace.
        val away = navigation.follow(LatLngAlt.create(54.191, 16.165), pastTurn)
        assertTrue(away.isOutOfRoute)
        assertTrue(away.distanceFromRoute.inMeters > 300)

        // A point about 5.6 m north of c counts as finished, with no commands left.
        val end = navigation.follow(LatLngAlt.create(54.19205, 16.1735), away)
        assertTrue(end.isFinished)
        assertEquals(emptyList<Any>(), end.commands)
    }

    @Test fun routeFiguresComeFromThePoints() = runBlocking {
        // Here the raw a, b and c are used, so the altitudes 10, 30 and 20 give 20 m of ascent and
        // 10 m of descent.
        val points = listOf(a, b, c)
        var routes: List<RouteFinderSdk.RouteResult> = emptyList()
        RouteFinderSdk.http(HttpClient(), "http://127.0.0.1/route-finder")
            .findRoute(RouteFinderSdk.Request.V2(points, listOf(RouteType.TRIP_BIKE, RouteType.MTB_BIKE), true))
            .component1()?.let { routes = it }
        assertEquals(listOf("trip_bike", "mtb_bike"), routes.map { it.type })
        val route = routes.first().foundRoute
        val length = LatLng.calculateLength(points).inMeters
        assertEquals(length, route.attributes.distance.inMeters, 0.5)
        // The duration implies 15 km/h: 15 / 3.6 ≈ 4.17 m/s, so about 450 m takes about 108 s.
        assertEquals(length / (15 / 3.6), route.attributes.duration.inWholeSeconds.toDouble(), 1.0)
        assertEquals(20.0, route.attributes.ascend.inMeters, 0.01)
        assertEquals(10.0, route.attributes.descend.inMeters, 0.01)
        // The trace keeps a and c as its ends.
        assertEquals(listOf(a, c).map { it.latitude to it.longitude }, listOf(route.trace.first(), route.trace.last()).map { it.latitude to it.longitude })
        // In between, the trace is filled in so that no gap exceeds 25.5 m.
        assertTrue(route.trace.zipWithNext { p, q -> p.distanceToPoint(q).inMeters }.all { it <= 25.5 })
        // With an empty base URL and one point, findRoute yields a non-null second component
        // instead of routes.
        assertTrue(RouteFinderSdk.http(HttpClient(), "").findRoute(RouteFinderSdk.Request.V2(listOf(a), RouteType.values().toList(), true)).component2() != null)
    }

    @Test fun predictionsScaleWithDistanceAndDuration() {
        // For 10 km in 1 h the figures are 1.2 kg, 4.55, 500 kcal per hour and 500 / 285 pieces.
        // Passing ride as from, with another 10 km in 1 h, doubles the carbon and kcal figures.
        val ride = PredictionsFactory(duration = 1.hours, distance = 10000.meters).create()
        assertEquals(1.2, ride.carbonFootprintKg, 1e-9)
        assertEquals(4.55, ride.fuelSavingsZl, 1e-9)
        assertEquals(500.0, ride.burnedKcalPerHour, 1e-9)
        assertEquals(500.0 / 285, ride.burnedPizzaPieces, 1e-9)
        val twoLegs = PredictionsFactory(totalDuration = 1.hours, totalDistance = 10000.meters, from = ride).create()
        assertEquals(2.4, twoLegs.carbonFootprintKg, 1e-9)
        assertEquals(1000.0, twoLegs.burnedKcalPerHour, 1e-9)
    }
}
