package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Shows the following state: selected while the camera follows the user, activated while it also
 * turns with them.
 */
class UserLocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    var state: UserLocationButtonState = UserLocationButtonState.IDLE
        @JvmName("state") get
        @JvmName("updateState") set(value) {
            field = value
            isSelected = value != UserLocationButtonState.IDLE
            isActivated = value == UserLocationButtonState.FOLLOW_ROTATION ||
                value == UserLocationButtonState.FOLLOW_NAVIGATION
        }

    fun setState(state: UserLocationButtonState) {
        this.state = state
    }
}
