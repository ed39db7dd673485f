package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.searchLibrary.result.SearchResult

/** One point field of the panel: shown or not, what was chosen and where it is, and whether it waits for a choice. */
data class SearchViewState(
    val isVisible: Boolean,
    val result: SearchNavigationResult? = null,
    val position: LatLngAlt? = null,
    val isActive: Boolean = false
)

/** The point fields by view id, in route order, with the search hits for the waiting field. */
data class FindRouteTopPanelViewState(
    val statesMap: Map<Int, SearchViewState>,
    val searchResults: List<SearchResult> = emptyList(),
    val navigationType: NavigationType? = null
) {
    private val visible get() = statesMap.values.filter { it.isVisible }

    val canBeStarted: Boolean get() = visible.size >= 2 && visible.all { it.position != null }

    val sketch: List<PositionOnIndex> get() = visible.mapIndexed { index, it -> PositionOnIndex(index, it.position) }

    fun createSpecification(start: Int, end: Int): RouteSpecification = RouteSpecification(
        startPoint = statesMap[start]?.position ?: throw IllegalStateException("No start point"),
        additionalPoints = statesMap.filterKeys { it != start && it != end }.values.filter { it.isVisible }
            .map { it.position ?: throw IllegalStateException("An additional point is not chosen") },
        endPoint = statesMap[end]?.position ?: throw IllegalStateException("No end point")
    )
}
