// Part of the map renderer stand-in: a row of the renderer's tile catalogue.
package pl.norririo.android_map_engine.tile.row

import pl.norririo.map_engine.tile.MapTile

data class MapTileRow(val name: String, val tile: MapTile)
