package pl.norririo.treespot.commonUi.shortcut

import androidx.annotation.StringRes
import pl.norririo.library.photo_utils_library.Photo

/**
 * One button of a row of shortcuts: its label, its icon and what a tap does.
 */
data class Shortcut(@StringRes val name: Int, val icon: Photo, val action: () -> Unit)
