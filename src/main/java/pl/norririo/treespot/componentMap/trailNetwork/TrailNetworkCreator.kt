/*
 * Suspending contract that turns one tile's bytes at x, y, z into new bytes, or null.
 */
package pl.norririo.treespot.componentMap.trailNetwork

interface TrailNetworkCreator {

    suspend fun createTile(x: Int, y: Int, z: Int, data: ByteArray): ByteArray?

}
