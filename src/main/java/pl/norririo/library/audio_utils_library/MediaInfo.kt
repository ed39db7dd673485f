/*
 * Playback states a player reports: an error with its cause, finished, paused or playing with both
 * times, or stopped.
 */
package pl.norririo.library.audio_utils_library

import kotlin.time.Duration

sealed class MediaInfo {
    class Error(val cause: Throwable) : MediaInfo()
    object Finished : MediaInfo()
    class Paused(val currentTime: Duration, val totalTime: Duration) : MediaInfo()
    class Playing(val currentTime: Duration, val totalTime: Duration) : MediaInfo()
    object Stopped : MediaInfo()
}
