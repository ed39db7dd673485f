package pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.paddings

import android.view.WindowInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

data class PaddingKey(val name: String)

data class ExternalPaddings(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    operator fun plus(other: ExternalPaddings) =
        ExternalPaddings(left + other.left, top + other.top, right + other.right, bottom + other.bottom)

    companion object {
        val zero = ExternalPaddings(0, 0, 0, 0)

        @Suppress("DEPRECATION")
        fun from(insets: WindowInsets) = ExternalPaddings(
            insets.systemWindowInsetLeft,
            insets.systemWindowInsetTop,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
    }
}

interface MainMapPaddingsHolder {
    val paddings: PaddingsRepository
}

/**
 * Paddings requested by the layers over the map, each under its key. A layer of a given weight is
 * padded by the sum of the paddings of all lighter layers: panels (1) keep clear of the system
 * bars (0), the HUD buttons (2) of both.
 */
class PaddingsRepository(val scope: CoroutineScope, private val weights: Map<String, Int>) {
    private val requested = MutableStateFlow<Map<PaddingKey, ExternalPaddings>>(emptyMap())

    suspend fun requestAdditional(paddings: ExternalPaddings, key: PaddingKey) {
        requested.emit(requested.value + (key to paddings))
    }

    fun paddingsFor(key: PaddingKey): Flow<ExternalPaddings> {
        val weight = weights.getValue(key.name)
        return requested.map { all ->
            all.filterKeys { weights.getValue(it.name) < weight }.values
                .fold(ExternalPaddings.zero, ExternalPaddings::plus)
        }
    }
}
