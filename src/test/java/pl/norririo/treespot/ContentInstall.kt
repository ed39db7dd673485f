package pl.norririo.treespot

import android.os.Looper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/** Waits until the app's start-up has installed the shipped content; answers whether it did. */
fun awaitContentInstalled(): Boolean = runBlocking {
    val update = async(start = CoroutineStart.UNDISPATCHED) { TreespotDatabaseManager.observeDatabaseUpdate.first() }
    shadowOf(Looper.getMainLooper()).idle()
    update.await()
}
