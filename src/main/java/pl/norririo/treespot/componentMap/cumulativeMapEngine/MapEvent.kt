package pl.norririo.treespot.componentMap.cumulativeMapEngine

/** Something the map canvas has to react to: an effect of its view model or an event of one of its widgets. */
interface MapEvent
