/*
 * Checks ClusterGroup on an AndroidMapView: grouping by zoom, the minimum cluster size, and what a
 * tap on a marker triggers. Each group is wired to the engine's map-idle listener, so moving the
 * camera and idling the main looper is what reruns clustering. Results are read back from the
 * markers' tags, which hold the Cluster each marker draws.
 */
package pl.norririo.map_engine.clustering

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.renderer.ClusterIconGenerator
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.commonMap.mapengine.clusterClick.DefaultClickListener

@RunWith(RobolectricTestRunner::class)
class ClusterGroupTest {
    @After fun tearDown() = stopKoin()

    private data class Item(override val latitude: Double, override val longitude: Double) : ClusterItem {
        override val iconCacheKey: String? = null
    }

    /**
     * Returns blank bitmaps, 20 px square for clusters and 10 px for single items, as the tests
     * only count and tap markers.
     */
    private val icons = object : ClusterIconGenerator<Item, Bitmap> {
        override suspend fun clusterIcon(cluster: Cluster<Item>) = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        override suspend fun itemIcon(item: Item) = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }
    private val mapView = AndroidMapView(RuntimeEnvironment.getApplication())
    private val engine = mapView.engine
    /**
     * The five near items are 0.0005° of latitude apart and span about 222 m; far lies about 0.3°
     * north and 0.8° east of them.
     */
    private val near = List(5) { Item(54.19 + it * 0.0005, 16.17) }
    private val far = Item(54.5, 17.0)

    private fun group(minClusterSize: Int) =
        ClusterGroup(mapView, DefaultClusterRenderer(mapView, icons), ClusterGroupTag("pois")).apply {
            setMinClusterSize(minClusterSize)
            // onCameraIdle suspends, so the idle callback blocks on it. A group made after
            // moveCamera clusters for the current zoom as soon as clusterItems runs, and later
            // camera moves recluster through this listener.
            engine.addOnMapIdleListener { runBlocking { onCameraIdle() } }
        }

    private fun moveCamera(zoom: Double) {
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(LatLngAlt.create(54.19, 16.17), zoom))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every marker's tag is cast to Cluster, so a marker added without one would fail the cast.
     */
    private fun clusterSizes() = engine.markers.keys.map { (it.tag as Cluster<*>).items.size }.sorted()

    @Test fun nearItemsClusterAtLowZoomAndSplitAfterZoomingIn() = runBlocking {
        moveCamera(10.0)
        group(3).clusterItems(near + far)
        // At zoom 10 with a minimum of 3, the five near items form one cluster and far stays
        // single. At zoom 18 all six separate.
        assertEquals(listOf(1, 5), clusterSizes())
        moveCamera(18.0)
        assertEquals(List(6) { 1 }, clusterSizes())
    }

    @Test fun groupSmallerThanMinClusterSizeStaysApart() = runBlocking {
        moveCamera(10.0)
        group(6).clusterItems(near + far)
        // A minimum of 6 is above the five near items, so all six are drawn singly.
        assertEquals(List(6) { 1 }, clusterSizes())
    }

    @Test fun tapOnMarkersReachesTheClickHandler() = runBlocking {
        moveCamera(10.0)
        group(3).clusterItems(near + far)
        val clickedItems = mutableListOf<ClusterItem>()
        engine.setOnMarkerClickListener(object : DefaultClickListener(engine) {
            override fun onClusterItemClicked(marker: Marker, clusterItem: ClusterItem) {
                clickedItems += clusterItem
            }
            override fun onMarkerClicked(marker: Marker) = Unit
        })
        // Tapping the single far marker reaches onClusterItemClicked with that item. Tapping the
        // five-item cluster is left to DefaultClickListener, and the test then finds the zoom
        // above 10.
        tap(engine.markers.keys.single { (it.tag as Cluster<*>).items == listOf(far) })
        assertEquals(listOf<ClusterItem>(far), clickedItems)
        tap(engine.markers.keys.single { (it.tag as Cluster<*>).items.size == 5 })
        assertTrue(engine.cameraPosition.zoom > 10.0)
    }

    private fun tap(marker: Marker) {
        // Down and up share one timestamp and fall 2 px above the marker's screen point, so the
        // pair reads as a tap.
        val (x, y) = engine.screenPoint(marker.position)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y - 2, 0))
        }
    }
}
