/*
 * Queries the map search engine, which Koin provides under the name "map", against a local
 * location-finder server. A text query returns the server's two matching place titles, and
 * coordinates typed as "latitude, longitude" return a single result at that position. The URL
 * setting must be set before the engine is used.
 */
package pl.norririo.treespot.componentMap.search

import android.content.Context
import kotlinx.coroutines.runBlocking
import locationfinder.LocationFinderServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.componentMap.osmSearchSorce.OsmSearchResult

@RunWith(RobolectricTestRunner::class)
class MapSearchTest {
    /**
     * The server starts when the test instance is built, and JUnit builds one instance per test;
     * teardown stops it.
     */
    private val server = LocationFinderServer().start()

    @After fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test fun mapSearchListsTheLocationFinderHitsAndATypedPosition() = runBlocking {
        // Points the search at this server before the engine is fetched and queried.
        ApplicationSettings.locationFinderUrl = server.url
        val engine = GlobalContext.get().get<SearchEngine>(named("map"))
        val context: Context = RuntimeEnvironment.getApplication()
        assertEquals(
            setOf("Koszalin, Dworzec PKP", "Dworzec Autobusowy Koszalin"),
            engine.query("dworzec").filterIsInstance<OsmSearchResult>().map { it.getTitle(context) }.toSet()
        )
        // single() also asserts that the typed position produced exactly one result.
        val typed = engine.query("54.2, 16.1").single() as OsmSearchResult
        assertEquals(54.2 to 16.1, typed.latitude to typed.longitude)
    }
}
