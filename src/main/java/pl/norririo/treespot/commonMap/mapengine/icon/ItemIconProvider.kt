/*
 * Supplies bitmaps for cluster items and keeps them in memory by each item's icon cache key.
 * getIcon uses the cache only when that key is non-null; otherwise it builds a new icon on every
 * call. On a miss, the subclass's createIcon builds the icon and it is stored. The LRU cache then
 * evicts the least recently used bitmaps once their total byte count passes _1_MB_SIZE.
 */
package pl.norririo.treespot.commonMap.mapengine.icon

import android.graphics.Bitmap
import android.util.LruCache

import pl.norririo.map_engine.clustering.ClusterItem

abstract class ItemIconProvider<Item : ClusterItem> {

    /**
     * This is read only when the lazy cache is first built, so an override changes the cache's
     * byte limit.
     */
    protected open val _1_MB_SIZE = 1048576

    private val cache: LruCache<String, Bitmap> by lazy {
        object : LruCache<String, Bitmap>(_1_MB_SIZE) {
            // Sized in bytes, so _1_MB_SIZE bounds the bitmaps' memory, not their number.
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
    }

    suspend fun getIcon(clusterItem: Item): Bitmap {
        val cacheKey = clusterItem.iconCacheKey
        return cacheKey
            ?.let { getCachedIcon(it, clusterItem) }
            ?: createIcon(clusterItem)
    }

    private suspend fun getCachedIcon(key: String, clusterItem: Item): Bitmap = (cache[key]
        ?: createAndPutToCache(clusterItem, key))

    private suspend fun createAndPutToCache(clusterItem: Item, key: String): Bitmap {
        val icon = createIcon(clusterItem)
        cache.put(key, icon)
        return icon
    }

    protected abstract suspend fun createIcon(clusterItem: Item): Bitmap
}
