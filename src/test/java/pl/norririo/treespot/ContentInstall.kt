package pl.norririo.treespot

import android.os.Looper
import java.time.Duration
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

/** Runs the main looper (moving its clock on by [stepMillis] each round) until [until] holds, for at most a minute. */
fun settle(stepMillis: Long = 0, until: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        if (until()) return
        if (System.currentTimeMillis() > end) {
            Thread.getAllStackTraces().forEach { (thread, stack) -> System.err.println("$thread\n  " + stack.joinToString("\n  ")) }
            throw AssertionError("the screen did not settle")
        }
        Thread.sleep(20)
    }
}
