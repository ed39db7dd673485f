/*
 * Runs block on a Closeable and closes it when the block finishes or throws, and also as soon as
 * the calling coroutine is cancelled.
 */
package pl.norririo.treespot.componentMap.server

import java.io.Closeable
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <T : Closeable?, R> T.useCancellably(crossinline block: (T) -> R): R =
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { this?.close() }
        val result = try {
            block(this)
        } finally {
            this?.close()
        }
        continuation.resume(result) { this?.close() }
    }
