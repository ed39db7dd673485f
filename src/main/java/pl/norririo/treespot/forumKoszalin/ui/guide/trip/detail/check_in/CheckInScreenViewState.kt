package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.check_in

import android.graphics.Color
import android.graphics.drawable.Drawable
import pl.norririo.library.android_utils_library.Text

/**
 * Defaults are empty texts, a white title, no icon and all flags false, meaning no result has been
 * applied yet.
 */
data class CheckInScreenViewState(
    val title: Text = Text.String(""),
    val titleColor: Int = Color.WHITE,
    val icon: Drawable? = null,
    val message: Text = Text.String(""),
    val actionButtonText: Text = Text.String(""),
    val isLoading: Boolean = false,
    val errorOccured: Boolean = false,
    val succeeded: Boolean = false
)
