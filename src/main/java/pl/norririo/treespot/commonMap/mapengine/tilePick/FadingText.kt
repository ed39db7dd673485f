package pl.norririo.treespot.commonMap.mapengine.tilePick

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut

/**
 * Shows a message for a while; a new message replaces the one still shown and starts the time anew.
 */
internal class FadingText(private val textView: TextView, private val scope: CoroutineScope) {

    private var hideJob: Job? = null

    fun show(text: String) {
        hideJob?.cancel()
        textView.text = text
        textView.fadeIn()
        hideJob = scope.launch {
            delay(SHOW_TIME_MS)
            textView.fadeOut()
        }
    }

    private companion object {
        const val SHOW_TIME_MS = 2500L
    }
}
