/*
 * Supplies a Koin definition that assembles a SearchEngine from four search sources, each paired
 * with a result limit object.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.componentMap.defaultSearchSource.DefaultSearchSourceFactory
import pl.norririo.treespot.componentMap.osmSearchSorce.OsmSearchSourceFactory
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository

/**
 * Sources are added to the assembler in this order: OSM, default, place and trip. The OSM, place
 * and trip sources get NumberLimit.of(6), while the default source gets NoLimit and takes no
 * injected repository. Each repository is fetched with an explicit type argument. create is called
 * only after every withSource call, and it produces the engine.
 */
internal val SearchEngineDefinition: Scope.(params: ParametersHolder) -> SearchEngine =
    {
        SearchRepositoryAssembler()
            .withSource(OsmSearchSourceFactory(get<OsmRepository>()), NumberLimit.of(6))
            .withSource(DefaultSearchSourceFactory(), NoLimit)
            .withSource(PlaceSearchSource.Factory(get<PlaceRepository>()), NumberLimit.of(6))
            .withSource(TripSearchSource.Factory(get<TripRepository>()), NumberLimit.of(6))
            .create()
    }
