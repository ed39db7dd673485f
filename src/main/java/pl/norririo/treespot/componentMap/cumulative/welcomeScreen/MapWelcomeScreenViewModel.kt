package pl.norririo.treespot.componentMap.cumulative.welcomeScreen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.viewData.MapWelcomeViewEffect

/**
 * The map's search: an empty query finds nothing, as on the home screen. An effect sent while no
 * screen collects waits for the next one.
 */
class MapWelcomeScreenViewModel(private val searchEngine: SearchEngine) : ViewModel() {

    private val effects = Channel<MapWelcomeViewEffect>(Channel.CONFLATED)
    val effectFlow: Flow<MapWelcomeViewEffect> = effects.receiveAsFlow()

    suspend fun getResult(query: String): List<SearchResult> =
        if (query.isEmpty()) emptyList() else searchEngine.query(query)

    fun clearSearch() {
        effects.trySend(MapWelcomeViewEffect.ClearSearch)
    }
}
