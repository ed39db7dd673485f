package pl.norririo.componentMainMap.features.map.loadSource

enum class MapRouteLoadSource { CLICK, RELOAD, DEEP_LINK, ROUTE_SEARCH }
