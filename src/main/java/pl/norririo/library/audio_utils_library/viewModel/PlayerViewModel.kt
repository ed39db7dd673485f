/*
 * Holds the controller for the audio loaded last. load closes any previous controller, creates a
 * new one and publishes it to the shared PlayerControllers, and onCleared closes the current one.
 */
package pl.norririo.library.audio_utils_library.viewModel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import pl.norririo.library.audio_utils_library.repository.AudioController

class PlayerViewModel(
    private val context: Context,
    private val playerControllers: PlayerControllers
) : ViewModel() {

    var audioController: AudioController? = null
        private set

    fun load(audio: Uri): AudioController {
        // Releases the previous player before replacing it, so no two controllers play at once.
        audioController?.close()
        return AudioController(context, audio).also {
            audioController = it
            playerControllers.current = it
        }
    }

    override fun onCleared() {
        // Releases the player when the view model's owner is gone.
        audioController?.close()
    }
}
