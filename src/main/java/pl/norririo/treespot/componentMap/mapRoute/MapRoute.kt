package pl.norririo.treespot.componentMap.mapRoute

/** The map's route is the main map's one. */
typealias MapRoute = pl.norririo.componentMainMap.features.mapRoute.MapRoute
