package pl.norririo.componentMainMap.features.trailNetwork

import pl.norririo.treespot.commonModel.model.trip.AppTrip
import pl.norririo.treespot.commonModel.model.trip.repository.AppTripRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The trips that make up the trail network of the main map, narrowed by the modifiers. */
class AppTrailNetworkProvider(private val appTripRepository: AppTripRepository) {
    suspend fun trips(modifiers: List<ItemModifier>): List<AppTrip> = appTripRepository.getTrips(modifiers)
}
