/*
 * A Robolectric test of a saved route's round trip. SavedTripsRepository saves the route and
 * returns its uuid, and RouteInformationRepository loads it back through a RouteIdentity.UUID.
 * After removeRoute, the same load throws NoSuchElementException. Both repositories come from the
 * global Koin context when the test instance is created.
 */
package pl.norririo.treespot.savedTrips

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
class SavedTripsTest {
    private val repository: SavedTripsRepository = GlobalContext.get().get()
    private val routes: RouteInformationRepository = GlobalContext.get().get()

    @After fun tearDown() = stopKoin()

    @Test fun routeSavedFromTheMapReloadsAndIsRemoved(): Unit = runBlocking {
        // Altitudes 10, 30, 25: climbing 10→30 gives 20 m of ascent and dropping 30→25 gives 5 m
        // of descent, which the ascend and descend check expects.
        val points = listOf(MapPoint(54.19, 16.17, 10.0), MapPoint(54.2, 16.18, 30.0), MapPoint(54.21, 16.18, 25.0))
        val uuid = repository.saveRoute("Nad morzem", points, 2500.meters, 20.minutes)
        val identity = RouteIdentity.UUID(uuid, "", emptyList())

        val route = routes.loadTripFromSavedTrips(identity)
        assertEquals("Nad morzem", route.identifier.name)
        // Points are compared as latitude, longitude, altitude triples, in order.
        assertEquals(points.map { Triple(it.latitude, it.longitude, it.altitude) }, route.trace.allPoints.map { Triple(it.latitude, it.longitude, it.altitude) })
        assertEquals(20.0 to 5.0, route.attributes.ascend.inMeters to route.attributes.descend.inMeters)

        repository.removeRoute(route)
        // A nested runBlocking is needed because assertThrows takes a plain, non-suspending
        // lambda.
        assertThrows(NoSuchElementException::class.java) { runBlocking { routes.loadTripFromSavedTrips(identity) } }
    }
}
