/*
 * Suspending contract for adding and removing favourites by Int id.
 */
package pl.norririo.treespot.treespotCommon.favourites

interface FavouritesRepository {
    suspend fun add(id: Int)

    suspend fun remove(id: Int)
}
