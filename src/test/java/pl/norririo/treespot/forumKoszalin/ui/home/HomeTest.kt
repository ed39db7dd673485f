package pl.norririo.treespot.forumKoszalin.ui.home

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.match.matchesClause
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen

class HomeTest {

    @Test fun searchMatchesEveryWordWhateverTheCaseAndAccents() {
        assertTrue("Park Książąt Pomorskich".matchesClause("ksiazat PARK"))
        assertTrue("Łódź".matchesClause("lodz"))
        assertFalse("Park".matchesClause("park zamek"))
        assertFalse("Park".matchesClause("  "))
    }

    @Test fun engineCutsEachSourceToItsLimitAndSkipsAFailingOne() = runBlocking {
        val screens = SearchSource { listOf(SearchResultScreen.Places, SearchResultScreen.Trips) }
        val engine = SearchRepositoryAssembler()
            .withSource({ SearchSource { error("offline") } }, NoLimit)
            .withSource({ screens }, NumberLimit.of(1))
            .withSource({ screens }, NoLimit)
            .create()
        assertEquals(
            listOf(SearchResultScreen.Places, SearchResultScreen.Places, SearchResultScreen.Trips),
            engine.query("x")
        )
    }
}
