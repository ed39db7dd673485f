package pl.norririo.componentMainMap.features.mapRoute.saved

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.features.mapRoute.MapRoute

/** Asks for the name under which the route is saved, or renamed when it is saved already. */
class SaveOrEditRouteDialog {
    fun show(activity: Activity, mapRoute: MapRoute, onSave: (String) -> Unit) {
        val input = EditText(activity).apply { setText(mapRoute.name) }
        AlertDialog.Builder(activity)
            .setTitle(R.string.save_route_title)
            .setView(input)
            .setPositiveButton(R.string.save) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onSave)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
