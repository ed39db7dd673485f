/*
 * Checks that picking a tile in TilePickDialog shows a message, checks only the picked radio
 * button and stores the choice in the MapSettings taken from Koin. It also checks that dismissing
 * the dialog leaves no network callback registered.
 */
package pl.norririo.treespot.commonMap

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.commonMap.mapengine.mapSettings.MapSettings
import pl.norririo.treespot.commonMap.mapengine.mapSettings.traseoTiles.TraseoRoutesMapTileType
import pl.norririo.treespot.commonMap.mapengine.tilePick.TilePickDialog

@RunWith(RobolectricTestRunner::class)
class TilePickDialogTest {
    @After fun tearDown() = stopKoin()

    @Test fun pickedTileIsSavedAndAnnounced() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TilePickDialog().also { it.show(activity.supportFragmentManager, null) }
        shadowOf(Looper.getMainLooper()).idle()
        // Three base tiles are offered, and the second one is clicked.
        val tiles = dialog.bind.tilePickBaseTileGroup
        assertEquals(3, tiles.childCount)
        tiles.getChildAt(1).performClick()
        val message = dialog.bind.tilePickMessageText
        // Polls up to 100 rounds of idling the looper; each round that still finds the message
        // empty sleeps 20 ms.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (message.text.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        assertEquals("Zmieniono mapę na Szlaki", message.text.toString())
        assertEquals(listOf(false, true, false), (0 until 3).map {
            tiles.getChildAt(it).findViewById<RadioButton>(R.id.tile_button_radio).isChecked
        })
        val settings = GlobalContext.get().get<MapSettings>()
        assertEquals(TraseoRoutesMapTileType, runBlocking { settings.getPickedTile() })
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // After dismiss the shadow ConnectivityManager must hold no callbacks, so the dialog must
        // not leave any registered.
        assertEquals(0, shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }
}
