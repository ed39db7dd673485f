package pl.norririo.library.audio_utils_library.viewModel

import pl.norririo.library.audio_utils_library.repository.AudioController

/**
 * The controller loaded last, shared with the player's foreground service.
 */
class PlayerControllers {
    lateinit var current: AudioController
}
