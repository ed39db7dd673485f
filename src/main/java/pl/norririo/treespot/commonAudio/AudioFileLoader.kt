package pl.norririo.treespot.commonAudio

import android.net.Uri

/**
 * The sound behind a multimedia url, as the player reads it (a local file or the guide server's
 * media address, streamed).
 */
object AudioFileLoader {
    fun loadAudio(url: String): Uri = Uri.parse(url)
}
