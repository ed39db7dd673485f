/*
 * State and effects reach the screen through two LiveData: a view state folded from
 * RouteInformationViewResult values by send, and one-shot effects posted through postEvent. The
 * show and select calls only change the state. The four actions read the route now on the sheet
 * through shownRoute and post an effect, or their error effect when no route is shown. Saving and
 * the GPX download run in a coroutine of the view model, so their effect arrives after the call
 * returns, while sharing and navigation post at once.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.routing.TurnsConfiguration
import pl.norririo.library.navigationEngine.routing.generateTurns
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteType
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository

/** The route information sheet: the route shown (or the found routes and the type picked) and its actions. */
class RouteInformationViewModel(
    private val savedTripsRepository: SavedTripsRepository,
    private val permissions: CoroutinePermissions
) : BaseCoroutineViewModel() {

    /**
     * Starts from a default state so the value is non-null from the start; send still falls back
     * to a default if it is ever null.
     */
    private val mutableViewState = MutableLiveData(RouteInformationViewState())
    val viewStateLiveData: LiveData<RouteInformationViewState> = mutableViewState

    private val mutableViewEffect = MutableLiveData<LifecycledObject<RouteInformationViewEffect>>()
    val viewEffect: LiveData<LifecycledObject<RouteInformationViewEffect>> = mutableViewEffect

    /** The route on the sheet with its type (null for a single route); null while none is shown. */
    private val shownRoute: Pair<RouteInformation, RouteType?>?
        get() {
            // A missing state, or one whose showSuccess is false, yields no route, so each action
            // posts its error effect.
            val state = mutableViewState.value ?: return null
            if (!state.showSuccess) return null
            // A collection gives the route of the selected type, or null when that type has no
            // entry in the map or is UNKNOWN. Example: CITY selected when only tourist and
            // mountain routes were found gives null.
            return when (val description = state.routeDescription) {
                is RouteDescription.Single -> description.routeInformation to null
                is RouteDescription.Collection -> when (description.selectedRouteType) {
                    RouteType.TOURIST -> description.information.tourist
                    RouteType.CITY -> description.information.city
                    RouteType.MOUNTAIN -> description.information.mountain
                    RouteType.UNKNOWN -> null
                }?.let { it to description.selectedRouteType }
                null -> null
            }
        }

    /**
     * Folds results in call order; setting value on MutableLiveData must happen on the main
     * thread.
     */
    private fun send(result: RouteInformationViewResult) {
        mutableViewState.value = result.toViewState(mutableViewState.value ?: RouteInformationViewState())
    }

    fun showLoading() = send(RouteInformationViewResult.Loading)

    fun showRouteInformation(routeInformation: RouteInformation) =
        send(RouteInformationViewResult.RouteLoaded(routeInformation))

    fun showRouteInformationCollection(routeInformationCollection: RouteInformationCollection) =
        send(RouteInformationViewResult.RouteCollectionLoaded(routeInformationCollection))

    fun showError(errorText: Text) = send(RouteInformationViewResult.Failure(errorText))

    fun selectTouristBike() = send(RouteInformationViewResult.SelectRoute(RouteType.TOURIST))

    fun selectCityBike() = send(RouteInformationViewResult.SelectRoute(RouteType.CITY))

    fun selectMountainBike() = send(RouteInformationViewResult.SelectRoute(RouteType.MOUNTAIN))

    fun downloadGpxFile() {
        // The route is captured before the permission prompt, so a type picked during the prompt
        // does not change what is exported.
        val route = shownRoute?.first ?: return mutableViewEffect.postEvent(RouteInformationViewEffect.DownloadGpxError)
        launch {
            mutableViewEffect.postEvent(
                if (permissions.requestExternalStorageWrite()) {
                    RouteInformationViewEffect.DownloadGpx(route.trace.allPoints, route.identifier.name)
                } else {
                    RouteInformationViewEffect.FilePermissionDenied
                }
            )
        }
    }

    fun saveRoute() {
        val route = shownRoute?.first ?: return mutableViewEffect.postEvent(RouteInformationViewEffect.TripSaveError)
        launch {
            // Any Exception from the repository becomes TripSaveError instead of escaping the
            // coroutine.
            val effect = try {
                savedTripsRepository.addFullRoute(route)
                RouteInformationViewEffect.TripSaved
            } catch (exception: Exception) {
                RouteInformationViewEffect.TripSaveError
            }
            mutableViewEffect.postEvent(effect)
        }
    }

    /** A guide's trip is shared by its page; a found route by the map page of its type and points. */
    fun shareRoute() {
        val (route, type) = shownRoute ?: return mutableViewEffect.postEvent(RouteInformationViewEffect.ShareError)
        // A guide trip uses its own share URL. A found route uses the key of the selected type:
        // CITY gives getUrl("city"), and a single route with no type falls back to the tourist
        // key.
        val url = when (val identifier = route.identifier) {
            is RouteIdentity.Id -> identifier.treespotShareUrl
            is RouteIdentity.UUID -> identifier.getUrl((type ?: RouteType.TOURIST).key)
        }
        mutableViewEffect.postEvent(RouteInformationViewEffect.ShareRoute(url))
    }

    /** In-app bike navigation along the shown route, with its turns and its finish. */
    fun startNavigation() {
        // Any missing link, whether no route or no trace, gives an empty list and so
        // NavigationError.
        val points = shownRoute?.first?.trace?.allPoints.orEmpty()
        if (points.isEmpty()) return mutableViewEffect.postEvent(RouteInformationViewEffect.NavigationError)
        // The finish at the last point comes first, followed by the turns the bike type generates
        // with a default TurnsConfiguration; points.last() cannot throw because empty lists
        // returned above.
        val landmarks: List<Landmark> =
            listOf(Landmark.Finish(points.last())) + NavigationTypes.bike.generateTurns(points, TurnsConfiguration())
        mutableViewEffect.postEvent(
            RouteInformationViewEffect.StartNavigation(Navigation(points, landmarks, NavigationConfiguration()))
        )
    }
}
