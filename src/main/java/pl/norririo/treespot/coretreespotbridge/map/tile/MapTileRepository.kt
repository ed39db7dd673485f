package pl.norririo.treespot.coretreespotbridge.map.tile

/** The map's tile sources, handed to the main map's model. */
class MapTileRepository
