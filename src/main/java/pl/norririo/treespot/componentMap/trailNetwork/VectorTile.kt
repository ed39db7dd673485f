package pl.norririo.treespot.componentMap.trailNetwork

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoBuf
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoPacked

/**
 * The messages of the Mapbox Vector Tile format (version 2) that a tile of lines needs.
 */
@OptIn(ExperimentalSerializationApi::class)
internal object VectorTile {

    const val EXTENT = 4096
    private const val LINESTRING = 2

    @Serializable
    class Tile(@ProtoNumber(3) val layers: List<Layer>)

    @Serializable
    class Layer(
        @ProtoNumber(15) val version: Int = 2,
        @ProtoNumber(1) val name: String,
        @ProtoNumber(2) val features: List<Feature>,
        @ProtoNumber(5) val extent: Int = EXTENT
    )

    @Serializable
    class Feature(
        @ProtoNumber(1) val id: Long,
        @ProtoNumber(3) val type: Int = LINESTRING,
        @ProtoNumber(4) @ProtoPacked val geometry: List<Int>
    )

    private val protoBuf = ProtoBuf { encodeDefaults = true }

    fun encode(tile: Tile): ByteArray = protoBuf.encodeToByteArray(Tile.serializer(), tile)

    /**
     * Geometry commands of a line string made of [parts], each a list of (x, y) tile coordinates:
     * MoveTo the first point of a part, LineTo the rest, each as a zigzag-encoded step from the
     * point before; repeated points are dropped.
     */
    fun lineGeometry(parts: List<List<Pair<Int, Int>>>): List<Int> {
        val geometry = mutableListOf<Int>()
        var cursor = 0 to 0
        parts.map { part -> part.filterIndexed { i, p -> i == 0 || p != part[i - 1] } }
            .filter { it.size >= 2 }
            .forEach { part ->
                part.forEachIndexed { i, point ->
                    if (i == 0) geometry += command(1, 1)
                    if (i == 1) geometry += command(2, part.size - 1)
                    geometry += zigzag(point.first - cursor.first)
                    geometry += zigzag(point.second - cursor.second)
                    cursor = point
                }
            }
        return geometry
    }

    private fun command(id: Int, count: Int) = (id and 7) or (count shl 3)

    private fun zigzag(value: Int) = (value shl 1) xor (value shr 31)
}
