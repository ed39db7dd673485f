/*
 * Wraps a raw bearing; shouldShowButton is true only from 2 to 357 inclusive.
 */
package pl.norririo.treespot.commonMap.mapengine.compass

@JvmInline
value class CompassBearing(val rawValue: Float) {
    val shouldShowButton get() = rawValue in 2f..357f
}
