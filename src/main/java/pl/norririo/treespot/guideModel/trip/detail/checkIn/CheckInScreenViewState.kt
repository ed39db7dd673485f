/*
 * Holds everything the check-in screen shows; the defaults give an empty, idle screen with white
 * title text and no icon, which results then change by copying.
 */
package pl.norririo.treespot.guideModel.trip.detail.checkIn

import android.graphics.Color
import android.graphics.drawable.Drawable
import pl.norririo.library.android_utils_library.Text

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
