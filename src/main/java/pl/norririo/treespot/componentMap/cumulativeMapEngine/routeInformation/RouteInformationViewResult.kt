/*
 * Turns each loading outcome or user choice into a new RouteInformationViewState by copying the
 * previous state and changing only the fields that outcome concerns. Loading, RouteLoaded, Failure
 * and RouteCollectionLoaded set the three flags so that exactly one of them is true. SelectRoute
 * changes only the route description and leaves the flags alone. It changes the selected type only
 * after RouteCollectionLoaded has put a RouteDescription.Collection into the state.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteType

sealed class RouteInformationViewResult : ViewResult<RouteInformationViewState> {

    object Loading : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            // Keeps the previous errorText and routeDescription, so old content stays in the state
            // while loading and only the flags change.
            return lastState.copy(isLoading = true, showError = false, showSuccess = false)
        }
    }

    /**
     * Replaces any earlier description, including a collection, with a single route.
     */
    class RouteLoaded(private val routeInformation: RouteInformation) : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                routeDescription = RouteDescription.Single(routeInformation)
            )
        }
    }

    class Failure(private val errorText: Text) : RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {
            // routeDescription is not cleared, so a route shown before the failure is still in the
            // state.
            return lastState.copy(
                isLoading = false,
                showError = true,
                showSuccess = false,
                errorText = errorText
            )
        }
    }

    class RouteCollectionLoaded(private val routeInformationCollection: RouteInformationCollection) :
        RouteInformationViewResult() {
        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {

            // Picks the first type present in the fixed order tourist, city, mountain. For
            // example, a collection with only city and mountain routes starts on CITY, and one
            // with none of them starts on UNKNOWN.
            val initialRouteType =
                when {
                    routeInformationCollection.tourist != null -> {
                        RouteType.TOURIST
                    }
                    routeInformationCollection.city != null -> {
                        RouteType.CITY
                    }
                    routeInformationCollection.mountain != null -> {
                        RouteType.MOUNTAIN
                    }
                    else -> {
                        RouteType.UNKNOWN
                    }
                }

            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                routeDescription = RouteDescription.Collection(
                    routeInformationCollection,
                    initialRouteType
                )
            )
        }
    }

    class SelectRoute(private val selectedRouteType: RouteType) : RouteInformationViewResult() {

        override fun toViewState(lastState: RouteInformationViewState): RouteInformationViewState {

            val routeDescription = lastState.routeDescription
            val collection = routeDescription as? RouteDescription.Collection
            val information = collection?.information
            // Maps the request to UNKNOWN when the state holds no collection or the collection
            // lacks that type. For example, selecting TOURIST on a collection whose hasTourist is
            // false gives UNKNOWN.
            val type = when (selectedRouteType) {
                RouteType.TOURIST -> {
                    if (information?.hasTourist == true) RouteType.TOURIST else RouteType.UNKNOWN
                }
                RouteType.CITY -> {
                    if (information?.hasCity == true) RouteType.CITY else RouteType.UNKNOWN
                }
                RouteType.MOUNTAIN -> {
                    if (information?.hasMountain == true) RouteType.MOUNTAIN else RouteType.UNKNOWN
                }
                RouteType.UNKNOWN -> {
                    RouteType.UNKNOWN
                }
            }

            // Only a collection takes the new type. A single route or a missing description is
            // returned as it was, so the selection has no effect in those cases.
            val newRouteDescription: RouteDescription? = when (val currentDescription =
                lastState.routeDescription) {
                is RouteDescription.Collection -> {
                    currentDescription.copy(information = currentDescription.information, selectedRouteType = type)
                }
                is RouteDescription.Single -> {
                    lastState.routeDescription
                }
                null -> {
                    null
                }
            }

            // Flags and errorText carry over unchanged from the last state.
            return lastState.copy(routeDescription = newRouteDescription)
        }
    }
}
