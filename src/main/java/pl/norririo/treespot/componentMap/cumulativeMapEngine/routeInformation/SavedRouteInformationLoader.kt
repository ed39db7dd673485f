/*
 * Serializable loader that holds only a route identity, so it can be stored in a bundle, and
 * fetches that saved route from the repository when load runs.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

@Serializable
class SavedRouteInformationLoader(val identifier: RouteIdentity) : RouteInformationLoader,
    KoinComponent {

    override suspend fun load(): RouteInformation {

        // Resolving the repository from Koin on each call keeps it out of the serialized fields,
        // which hold only identifier.
        val routeInformationRepository: RouteInformationRepository = get()

        return routeInformationRepository.loadTripFromSavedTrips(identifier)
    }
}
