package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import kotlinx.serialization.Serializable
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult

/** The points the panel opens with; missing ones are left for the user to pick. */
@Serializable
data class FindRoutePanelDataDescription(
    val startPoint: SearchNavigationResult?,
    val additionalPoints: List<SearchNavigationResult> = emptyList(),
    val endPoint: SearchNavigationResult? = null
)
