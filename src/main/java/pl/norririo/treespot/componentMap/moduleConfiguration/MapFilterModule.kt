package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.dsl.module

/** The map filters' part of TrailNetworkMapModule, registered on its own until the whole module compiles. */
val mapFilterModule = module {
    factory(definition = MapPoiFilterViewModelDefinition)
    factory(definition = MapTripFilterViewModelDefinition)
}
