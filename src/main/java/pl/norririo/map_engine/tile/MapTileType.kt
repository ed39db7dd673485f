/*
 * A kind of map tile, identified by an integer id.
 */
package pl.norririo.map_engine.tile

interface MapTileType {
    val id: Int
}
