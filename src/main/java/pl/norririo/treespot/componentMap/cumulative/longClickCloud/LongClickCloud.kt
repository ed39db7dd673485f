/*
 * Builds the view of the cloud shown at a long-pressed map location. The view shows the
 * coordinates and offers to set them as the end point, start Google Maps navigation there, or
 * share them through a dialog.
 */
package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R

class LongClickCloud(
    container: FrameLayout,
    val clickAction: () -> Unit,
    val endPointClick: (LatLngAlt) -> Unit
) : BaseCloudView<LocationInfo>(container) {

    override fun prepareView(item: LocationInfo): View {
        val view =
            inflater.inflate(R.layout.long_click_cloud_view, null)
        view.findViewById<TextView>(R.id.lat_long).text =
            item.latLong.toGeographicCoordinateFormat()
        // `clickAction` runs before `endPointClick`; the manager passes `removeCloud` as
        // `clickAction`, so the cloud closes before the point is handed on.
        view.findViewById<TextView>(R.id.set_end_point).onClick {
            clickAction()
            endPointClick(item.latLong)
        }
        // The safe call skips this wiring when the inflated layout has no such view, because
        // `findViewById` then returns null.
        view.findViewById<TextView>(R.id.set_end_point_google_maps)?.onClick {
            context.startGoogleMapNavigation(item.latLong)
        }
        view.findViewById<View>(R.id.share).onClick {
            ShareDialog(context).apply {
                // The share handler is given both the location and this cloud.
                onButtonClick = ShareButtonClick(item, this@LongClickCloud)
                show()
            }
        }
        return view
    }

    override fun getId() = "long_click"
}
