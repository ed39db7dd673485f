package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.norririo.treespot.componentMap.R

/** Tells that a route was saved and offers to open the saved routes. */
class SavedTripsSnackbar(private val context: Context, private val parentView: View) {

    fun showSaved(onAction: () -> Unit) {
        Snackbar.make(parentView, context.getString(R.string.route_saved), Snackbar.LENGTH_LONG)
            .setAction(R.string.show_saved_routes) { onAction() }
            .show()
    }
}
