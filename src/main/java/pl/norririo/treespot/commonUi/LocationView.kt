package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView

/**
 * The distance from the user to an item; hidden while it is unknown.
 */
class LocationView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setDistance(distance: Distance?) {
        if (distance == null) return hideView()
        text = distance.toStringKmMetres()
        showView()
    }
}
