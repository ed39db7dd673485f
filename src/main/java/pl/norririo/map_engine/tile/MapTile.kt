/*
 * A source for a map tile; Url is its only kind.
 */
package pl.norririo.map_engine.tile

sealed class MapTile {
    data class Url(val url: String) : MapTile()
}
