/*
 * Shows a route's points as a vertical list of plain text rows and bolds the row whose identifier
 * equals the current selection. updateList replaces the points and handleEvent follows the map
 * widget's events, and each of them redraws every row. The adapter reads pois, selected and
 * onClick each time it binds a row, so these three fields are the state the other methods change.
 * Taps do nothing until initialize supplies a callback.
 */
package pl.norririo.componentMainMap.features.mapRoute.poiList

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.componentMainMap.features.mapRoute.MapRoutePoi

/** The places along a route; the one picked on the map or in the list is shown in bold. */
class MapRoutePoiList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * Replaced as a whole by updateList and read by the adapter when a row is counted or bound.
     */
    private var pois: List<MapRoutePoi> = emptyList()
    /**
     * Identifier of the point drawn in bold; null leaves every row in normal weight.
     */
    private var selected: MapRoutePoi.Id? = null
    /**
     * A no-op by default, so taps before initialize are ignored.
     */
    private var onClick: (MapRoutePoi) -> Unit = {}

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            // Reads pois live, so the count follows each new list as soon as the adapter is
            // notified.
            override fun getItemCount() = pois.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply {
                    // 12 dp turned into pixels: at density 2.0 this gives 24 px on each side.
                    val padding = (12 * resources.displayMetrics.density).toInt()
                    setPadding(padding, padding, padding, padding)
                }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val poi = pois[position]
                (holder.itemView as TextView).run {
                    text = poi.name
                    // Matches by identifier rather than by instance, so a point stays bold after
                    // the list is replaced with new objects.
                    setTypeface(null, if (poi.identifier == selected) Typeface.BOLD else Typeface.NORMAL)
                    // Set again on each bind because holders are recycled, so a reused row always
                    // reports its current point.
                    setOnClickListener { onClick(poi) }
                }
            }
        }
    }

    fun initialize(onPoiClick: (MapRoutePoi) -> Unit) {
        onClick = onPoiClick
    }

    fun updateList(pois: List<MapRoutePoi>) {
        this.pois = pois
        adapter?.notifyDataSetChanged()
    }

    fun handleEvent(event: MapRouteWidgetEvent) {
        when (event) {
            is MapRouteWidgetEvent.PoiSelected -> {
                // A null point clears the selection.
                selected = event.poi?.identifier
                adapter?.notifyDataSetChanged()
                // Scrolls only when the point is found in the current list: indexOf gives -1 for a
                // missing point, takeIf drops it and no scroll happens.
                event.poi?.let { pois.indexOf(it) }?.takeIf { it >= 0 }?.let(::scrollToPosition)
            }
            is MapRouteWidgetEvent.MapRouteClosed -> updateList(emptyList())
            is MapRouteWidgetEvent.MapRouteLoaded -> selected = null
        }
    }
}
