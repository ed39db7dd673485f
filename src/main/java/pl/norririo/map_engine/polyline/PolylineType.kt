/*
 * How a line is drawn: solid, dashed, dotted or squared; Normal and Dotted also carry an
 * isSurfaceBased flag.
 */
package pl.norririo.map_engine.polyline

sealed class PolylineType {
    data class Normal(val isSurfaceBased: Boolean = true) : PolylineType()
    object Dashed : PolylineType()
    data class Dotted(val isSurfaceBased: Boolean) : PolylineType()
    object Squared : PolylineType()
}
