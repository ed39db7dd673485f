/*
 * Koin module for audio playback, which gives each view-model owner its own PlayerViewModel.
 */
package pl.norririo.library.audio_utils_library

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel

val audioModule = module {
    // A single holder, so every PlayerViewModel and anything else that resolves it see the same
    // current controller.
    single { PlayerControllers() }
    // Built with the Android context and the shared PlayerControllers from this module.
    viewModel { PlayerViewModel(androidContext(), get()) }
}
