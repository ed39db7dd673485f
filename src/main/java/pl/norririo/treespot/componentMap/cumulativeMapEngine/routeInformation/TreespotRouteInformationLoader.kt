/*
 * A serializable loader that keeps only a trip's item id and fetches that trip when load is
 * called.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.savedTripsRepository.routeInformation.toRouteInformation

/** A trip of the guide's content. */
@Serializable
class TreespotRouteInformationLoader(val itemId: ItemId) : RouteInformationLoader, KoinComponent {

    /**
     * The repository comes from Koin on each call, not from a field, so serialization carries only
     * itemId.
     */
    override suspend fun load(): RouteInformation =
        get<TripDetailRepository>().getTripDetail(itemId).toRouteInformation()
}
