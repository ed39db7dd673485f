/*
 * Immutable screen state that each RouteInformationViewResult derives from the previous one
 * through copy. The defaults describe an idle screen showing no error, success or route.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.android_utils_library.Text
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteDescription

data class RouteInformationViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val errorText: Text? = null,
    val routeDescription: RouteDescription? = null
)
