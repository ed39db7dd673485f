package pl.norririo.framework.core_treespot_framework.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Category markers fetched from the server, kept in memory once loaded. Blocks: call it off the
 * main thread.
 */
class ImageManager {

    private val markers = HashMap<Pair<Int, ImageSize>, Bitmap>()

    fun loadCategoryMarker(categoryId: Int, size: ImageSize = ImageSize.MEDIUM): Bitmap? {
        val key = categoryId to size
        synchronized(markers) { markers[key] }?.let { return it }
        val bitmap = try {
            URL(UrlProvider.getCategoryMarkerUrl(categoryId, size)).openStream().use(BitmapFactory::decodeStream)
        } catch (e: Exception) {
            null
        } ?: return null
        return synchronized(markers) { markers.getOrPut(key) { bitmap } }
    }
}
