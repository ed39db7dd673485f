/*
 * Shows a player bar whose play/pause, forward and rewind buttons and seek bar drive an
 * AudioController, while its look follows that controller's mediaInfo states. initialize must run
 * first: it sets the controller and wires every listener. The observer then rebinds the play/pause
 * click on each state change, so the button calls play() when idle and pause() while playing.
 * play() takes audio focus before starting playback, and the Paused, Finished and Stopped states
 * give it back. The Playing and Stopped states also start and stop AudioPlayerService, which keeps
 * a notification up while audio plays.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.treespot.commonAudio.databinding.LayoutAudioPlayerBinding

/**
 * It needs an AttributeSet, so it is built by XML layout inflation.
 */
class AudioLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    /**
     * It is inflated with attachToRoot true, so the player views become direct children of this
     * layout.
     */
    private val viewBinding: LayoutAudioPlayerBinding =
        LayoutAudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * It is set only by initialize, and every listener that reads it is also registered there.
     */
    private lateinit var audioController: AudioController

    // Kept so that the focus play() requests can be abandoned once playback pauses or stops.
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) audioController.play()
    }
    /**
     * It is set only on API 26 and above; on older versions focus is tracked through
     * focusChangeListener alone, so this stays null.
     */
    private var focusRequest: AudioFocusRequest? = null

    fun initialize(lifecycleOwner: LifecycleOwner, controller: AudioController) {
        this.audioController = controller
        viewBinding.playPauseButton.setOnClickListener { play() }
        // Each emission resets visibility, enabled state, icon, description and click action, so
        // the view never depends on which state came before.
        audioController.mediaInfo.observe(lifecycleOwner) { state ->
            when (state) {
                is MediaInfo.Error -> {
                    // On error the seek bar and time are hidden and the button is disabled; any
                    // later state turns the button back on.
                    viewBinding.errorText.visibility = View.VISIBLE
                    viewBinding.errorText.text = context.getString(R.string.error_occurred)
                    viewBinding.audioProgress.visibility = View.GONE
                    viewBinding.playTime.visibility = View.GONE
                    viewBinding.playPauseButton.isEnabled = false
                }
                MediaInfo.Finished -> {
                    // Finished, Paused and Stopped all release focus, so focus is held again only
                    // when the user taps play.
                    abandonFocus()
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = View.GONE
                    viewBinding.audioProgress.visibility = View.VISIBLE
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription = context.getString(R.string.play2)
                    viewBinding.playPauseButton.setOnClickListener { play() }
                    viewBinding.playTime.visibility = View.GONE
                }
                is MediaInfo.Paused -> {
                    abandonFocus()
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = View.GONE
                    viewBinding.audioProgress.visibility = View.VISIBLE
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription = context.getString(R.string.play2)
                    viewBinding.playPauseButton.setOnClickListener { play() }
                    viewBinding.playTime.visibility = View.VISIBLE
                    // Shows current and total time as "current / total", each in the colon format
                    // from toStringColon.
                    viewBinding.playTime.text = "${state.currentTime.toStringColon()} / ${state.totalTime.toStringColon()}"
                    // Progress as percentage of the total duration
                    viewBinding.audioProgress.progress = ((state.currentTime / state.totalTime) * 100).toInt()
                }
                is MediaInfo.Playing -> {
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = View.GONE
                    viewBinding.audioProgress.visibility = View.VISIBLE
                    // This runs on every Playing update; startService skips the start while its
                    // isRunning flag is set.
                    AudioPlayerService.startService(context)
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_pause)
                    viewBinding.playPauseButton.contentDescription = context.getString(R.string.pause2)
                    // While playing, the button pauses directly instead of going through play(),
                    // so pausing makes no focus request.
                    viewBinding.playPauseButton.setOnClickListener { audioController.pause() }
                    viewBinding.playTime.visibility = View.VISIBLE
                    viewBinding.playTime.text = "${state.currentTime.toStringColon()} / ${state.totalTime.toStringColon()}"
                    // Progress as percentage of the total duration
                    viewBinding.audioProgress.progress = ((state.currentTime / state.totalTime) * 100).toInt()
                }
                MediaInfo.Stopped -> {
                    abandonFocus()
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = View.GONE
                    viewBinding.audioProgress.visibility = View.VISIBLE
                    // Only Stopped stops the service; Finished and Paused leave it running.
                    AudioPlayerService.stopService(context)
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription = context.getString(R.string.play2)
                    viewBinding.playPauseButton.setOnClickListener { play() }
                    viewBinding.playTime.visibility = View.GONE
                }
            }
        }
        viewBinding.forwardButton.setOnClickListener { audioController.seekForward() }
        viewBinding.rewindButton.setOnClickListener { audioController.seekBackward() }
        viewBinding.audioProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. The observer's own progress updates report fromUser as
                // false, so they do not feed back into seekTo. The raw progress value is passed
                // on, on the same scale the observer writes.
                if (fromUser) audioController.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Requests lasting focus for speech media, then starts playback right after the request in
     * both branches.
     */
    private fun play() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With willPauseWhenDucked, the system does not duck the volume itself; it reports a
            // can-duck loss to the listener, which acts only on AUDIOFOCUS_GAIN. The also block
            // stores the request so abandonFocus can release this same object.
            audioManager.requestAudioFocus(
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build().also { focusRequest = it }
            )
            audioController.play()
        } else {
            // Older APIs identify the focus holder by its listener, which abandonFocus passes
            // back.
            audioManager.requestAudioFocus(
                focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )
            audioController.play()
        }
    }

    private fun abandonFocus() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing if play() has not stored a request yet.
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(focusChangeListener)
        }
    }
}
