/*
 * Shows a text in an alert dialog with one OK button, which only dismisses it; the text is
 * resolved against the given activity.
 */
package pl.norririo.componentMainMap.classesToBePlacedSomewhereElseThanApp.errorDialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import pl.norririo.library.android_utils_library.Text

class ErrorDialog {
    fun show(activity: Activity, errorData: Text) {
        AlertDialog.Builder(activity)
            .setMessage(errorData.getText(activity))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
