// Part of the map renderer stand-in (see AndroidMapView): clouds are views laid over the map, their
// bottom centre kept at the projected position of their marker or point, shifted by the group's
// vertical offset, and moved with the camera.
package pl.norririo.android_map_engine.cloud

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import pl.norririo.android_map_engine.android.StandInMapEngine
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.marker.Marker

class CloudContainer(
    private val parent: FrameLayout,
    private val engine: StandInMapEngine
) {
    private val groups = mutableListOf<CloudGroup>()

    fun createCloudGroup(
        @LayoutRes layout: Int,
        tag: String,
        verticalOffset: ((Marker?) -> Int)? = null
    ): CloudGroup {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        view.visibility = View.GONE
        parent.addView(view)
        val group = CloudGroup(view, tag, verticalOffset)
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> place(group) }
        groups += group
        return group
    }

    fun showCloud(group: CloudGroup, marker: Marker) = show(group, marker, marker.position)

    fun showCloud(group: CloudGroup, position: LatLngAlt) = show(group, null, position)

    private fun show(group: CloudGroup, marker: Marker?, position: pl.norririo.library.latLngAlt.LatLng) {
        group.marker = marker
        group.position = position
        group.containerView.visibility = View.VISIBLE
        group.containerView.bringToFront()
        place(group)
    }

    fun hideCloud(group: CloudGroup) {
        group.marker = null
        group.position = null
        group.containerView.visibility = View.GONE
    }

    fun isCloudVisible(group: CloudGroup) = group.containerView.visibility == View.VISIBLE

    internal fun reposition() = groups.forEach(::place)

    private fun place(group: CloudGroup) {
        val position = group.position ?: return
        val (x, y) = engine.screenPoint(position)
        val view = group.containerView
        view.translationX = x - view.width / 2f
        view.translationY = y + (group.verticalOffset?.invoke(group.marker) ?: 0) - view.height
    }
}
