/*
 * Supplies the marker bitmap for one guide item by loading its category marker through the
 * application's image manager. When that load fails, the bundled drawable is used instead.
 */
package pl.norririo.treespot.componentMap.cumulative.clusterItem.guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.commonMap.mapengine.icon.ItemIconProvider
import pl.norririo.treespot.componentMap.R

class GuideItemIconProvider(val context: Context) : ItemIconProvider<GuideClusterItem>() {
    override suspend fun createIcon(clusterItem: GuideClusterItem): Bitmap {
        // Any failure, including a null marker hitting !!, falls back to the bundled poi_marker
        // bitmap; a cancellation is passed on.
        return try {
            // The load runs on the IO dispatcher; the suspending caller waits for it without
            // blocking its own thread.
            withContext(DispatcherProvider.IO) {
                TreespotApplication.imageManager.loadCategoryMarker(clusterItem.item.categoryId)!!
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            BitmapFactory.decodeResource(context.resources, R.drawable.poi_marker)
        }
    }
}
