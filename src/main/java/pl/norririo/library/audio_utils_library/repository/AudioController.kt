/*
 * Drives one lazily created MediaPlayer through prepare, play, pause, seek and release, and
 * publishes each change as MediaInfo LiveData. A play before preparation is stored in
 * playWhenPrepared and replayed by the prepared listener, while pause and every seek do nothing
 * until prepared is true. fail and close both release the player and null it, so the next play
 * builds a new one; only close also fires closeObserver. LiveData values are set directly, so
 * callers must stay on the main thread.
 */
package pl.norririo.library.audio_utils_library.repository

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_utils_library.MediaInfo
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Plays one sound over a MediaPlayer, prepared on the first play. The player's progress goes to
 * mediaInfo every half second while it plays; close releases it and fires closeObserver.
 */
class AudioController(context: Context, private val audio: Uri) {

    /**
     * Keeps the application context, so the controller holds no activity.
     */
    private val context = context.applicationContext
    /**
     * The progress loop is posted to the main looper, where setting LiveData values is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val mutableMediaInfo = MutableLiveData<MediaInfo>(MediaInfo.Stopped)
    val mediaInfo: LiveData<MediaInfo> = mutableMediaInfo
    private val mutableClose = MutableLiveData<Unit>()
    val closeObserver: LiveData<Unit> = mutableClose

    private var player: MediaPlayer? = null
    /**
     * True only between the prepared callback and the next release; it guards every call that
     * needs a prepared player.
     */
    private var prepared = false
    /**
     * Set by a play that comes before preparation, and cleared by pause, by close and by the
     * prepared listener once it has used it.
     */
    private var playWhenPrepared = false
    private val progress = object : Runnable {
        override fun run() {
            // The loop ends by returning without reposting once the player is gone, not prepared
            // or no longer playing.
            val current = player?.takeIf { prepared && it.isPlaying } ?: return
            mutableMediaInfo.value = MediaInfo.Playing(current.currentPosition.milliseconds, current.duration.milliseconds)
            handler.postDelayed(this, 500)
        }
    }

    val isPlaying: Boolean get() = prepared && player?.isPlaying == true

    fun play() {
        // When open fails it returns null, the player is already in the Error state, and play just
        // returns.
        val current = player ?: open() ?: return
        if (!prepared) {
            playWhenPrepared = true
            return
        }
        current.start()
        // Removing first keeps a single loop posted, so repeated play calls do not double the
        // half-second updates.
        handler.removeCallbacks(progress)
        progress.run()
    }

    fun pause() {
        // Cleared first, so a pause before preparation also cancels the pending start.
        playWhenPrepared = false
        val current = player?.takeIf { prepared } ?: return
        if (current.isPlaying) current.pause()
        handler.removeCallbacks(progress)
        mutableMediaInfo.value = MediaInfo.Paused(current.currentPosition.milliseconds, current.duration.milliseconds)
    }

    fun seekForward() = seekBy(SEEK_STEP_MS)

    fun seekBackward() = seekBy(-SEEK_STEP_MS)

    fun seekTo(progressPercent: Int) {
        val current = player?.takeIf { prepared } ?: return
        // For example, a duration of 200000 ms and 25 percent seek to 50000 ms.
        seek(current, current.duration * progressPercent / 100)
    }

    fun close() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
        prepared = false
        playWhenPrepared = false
        mutableMediaInfo.value = MediaInfo.Stopped
        mutableClose.value = Unit
    }

    private fun seekBy(deltaMs: Int) {
        val current = player?.takeIf { prepared } ?: return
        // Clamped to the track; for example, at 4000 ms a backward step gives -6000, which becomes
        // 0.
        seek(current, (current.currentPosition + deltaMs).coerceIn(0, current.duration))
    }

    private fun seek(current: MediaPlayer, positionMs: Int) {
        current.seekTo(positionMs)
        val position = positionMs.milliseconds
        // Reports Playing or Paused according to the player's state after the seek.
        mutableMediaInfo.value =
            if (current.isPlaying) MediaInfo.Playing(position, current.duration.milliseconds)
            else MediaInfo.Paused(position, current.duration.milliseconds)
    }

    /**
     * Any exception while configuring the player turns into the Error state through fail, and the
     * method returns null.
     */
    private fun open(): MediaPlayer? = try {
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            setDataSource(context, audio)
            // Called once preparation ends; only from this point do play, pause and seek act on
            // the player.
            setOnPreparedListener {
                prepared = true
                if (playWhenPrepared) {
                    playWhenPrepared = false
                    // Now that prepared is true, this play starts the player and the progress
                    // loop.
                    play()
                }
            }
            // Stops the progress loop so the last Playing update does not overwrite Finished.
            setOnCompletionListener {
                handler.removeCallbacks(progress)
                mutableMediaInfo.value = MediaInfo.Finished
            }
            setOnErrorListener { _, what, extra ->
                fail(IOException("MediaPlayer error $what ($extra)"))
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                true
            }
            // Stored before prepareAsync, so the prepared listener's call to play finds this
            // player.
            player = this
            prepareAsync()
        }
    } catch (exception: Exception) {
        fail(exception)
        null
    }

    /**
     * Unlike close, this leaves closeObserver untouched, so observers see only the Error state.
     */
    private fun fail(cause: Throwable) {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
        prepared = false
        mutableMediaInfo.value = MediaInfo.Error(cause)
    }

    private companion object {
        /**
         * Step for seekForward and seekBackward: 10 seconds.
         */
        const val SEEK_STEP_MS = 10_000
    }
}
