/*
 * Koin singletons: the database from its factory, and the two repositories, each resolving its one
 * dependency through get.
 */
package pl.norririo.treespot.savedTripsRepository

import org.koin.dsl.module
import pl.norririo.treespot.savedTripsDatabase.AppDatabaseFactory
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

val savedTripsRepositoryModule = module {
    single(definition = AppDatabaseFactory::invoke)
    single { SavedTripsRepository(get()) }
    single { RouteInformationRepository(get()) }
}
