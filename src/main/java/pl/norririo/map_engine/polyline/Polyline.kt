package pl.norririo.map_engine.polyline

/**
 * A polyline placed by an engine; remove() takes it off the map it was added to.
 */
class Polyline(
    val options: PolylineOptions,
    private val onRemove: (Polyline) -> Unit
) {
    fun remove() = onRemove(this)
}
