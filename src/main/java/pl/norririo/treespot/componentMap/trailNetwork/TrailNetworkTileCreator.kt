package pl.norririo.treespot.componentMap.trailNetwork

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import pl.norririo.library.latLngAlt.LatLng

/**
 * Builds the "trails" layer of a vector tile from the trail network's segments (each a list of
 * points): a segment becomes a feature made of its runs of steps that pass within BUFFER of the
 * tile. The layer is appended to [data], the tile built so far.
 */
class TrailNetworkTileCreator(
    private val segments: suspend () -> List<List<LatLng>>
) : TrailNetworkCreator {

    override suspend fun createTile(x: Int, y: Int, z: Int, data: ByteArray): ByteArray {
        val scale = 2.0.pow(z) * VectorTile.EXTENT
        fun toTile(point: LatLng): Pair<Int, Int> {
            val sinLat = sin(point.latitude.coerceIn(-85.0511, 85.0511) * PI / 180)
            val mercatorY = 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
            return ((point.longitude + 180) / 360 * scale - x * VectorTile.EXTENT).roundToInt() to
                (mercatorY * scale - y * VectorTile.EXTENT).roundToInt()
        }
        val range = -BUFFER..VectorTile.EXTENT + BUFFER
        val features = segments().mapIndexedNotNull { index, segment ->
            val parts = mutableListOf<MutableList<Pair<Int, Int>>>()
            var open = false
            segment.map(::toTile).zipWithNext { a, b ->
                val touches = max(a.first, b.first) >= range.first && min(a.first, b.first) <= range.last &&
                    max(a.second, b.second) >= range.first && min(a.second, b.second) <= range.last
                if (touches && !open) parts += mutableListOf(a)
                if (touches) parts.last() += b
                open = touches
            }
            VectorTile.lineGeometry(parts).takeIf { it.isNotEmpty() }
                ?.let { VectorTile.Feature(id = index + 1L, geometry = it) }
        }
        if (features.isEmpty()) return data
        return data + VectorTile.encode(VectorTile.Tile(listOf(VectorTile.Layer(name = LAYER, features = features))))
    }

    companion object {
        const val LAYER = "trails"
        private const val BUFFER = 64
    }
}
